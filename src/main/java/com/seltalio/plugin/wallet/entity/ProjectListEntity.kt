/*
 * Models a project-list response kept in a mutable list.
 */
package com.seltalio.plugin.wallet.entity

data class ProjectListEntity(
    val data: ArrayList<Data> = ArrayList(),
    val message: String? = "",
    val status: String? = ""
) {
    /**
     * The defaults pair id -1 with the all-projects label.
     */
    data class Data(
        var projectId: Long = -1,
        var projectName: String? = "全部项目"
    )
}
