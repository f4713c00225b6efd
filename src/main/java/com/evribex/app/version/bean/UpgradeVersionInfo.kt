/*
 * Response wrapper holding optional upgrade details plus required message and status strings.
 */
package com.evribex.app.version.bean

data class UpgradeVersionInfo(
    val data: UpgradeVersionInfoData? = null,
    val message: String,
    val status: String
)
