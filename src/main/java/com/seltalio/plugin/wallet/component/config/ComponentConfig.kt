package com.seltalio.plugin.wallet.component.config

/**
 * Values 100-102 pick the row style; 200 and up name what a SELECT row picks.
 */
class ComponentConfig {
    companion object{
        //特殊type
        val SELECT=100//选择
        val EDIT=101//输入
        val UN_EDIT=102//不可输入
        //function
        val SEX=200//性别
        val QFDATA=201//签发日期
        val YXDATA=202//有效日期
        val MINZU=204//民族
        val BANK_NAME=205//银行名称
    }
}
