/*
 * Pairs each list tab with an audit status code and its label; -1 means all statuses.
 */
package com.seltalio.plugin.configurable.ui

enum class TabEnum(var auditStatus:Int,var title:String) {

    A(-1,"全部"),
    B(0,"未提交"),
    C(1,"审核中"),
    D(2,"审核通过"),
    E(3,"审核未通过")


}
