/*
 * Upgrade details where every field except remark is nullable with a default, mostly 0 or empty.
 * intervalDate defaults to 1, and remark must always be supplied.
 */
package com.evribex.app.version.bean

data class UpgradeVersionInfoData(
    val id: Int? = 0,
    val version : String? = "",
    val client : Int? = 0,
    val isOpen : Int? = 0,
    val isForceUpdate : Int? = 0,
    val downloadUrl : String? ="",
    val downloadPic : String? = "",
    val intervalDate : Int? = 1,
    val updateMessage : String? = "",
    val peopleSql : String? = "",

    val remark : Any,
    val createDt : Long? = 0,
    val updateDt: Long? = 0,
    val isDelete : Int? = 0,

    )
