/*
 * Wraps a fullName and an Int face-recognition flag; data defaults to an empty Data, never null.
 */
package com.seltalio.plugin.wallet.entity

data class IsMegvifaceEntity(
    val `data`: Data = Data(),
    val message: String? = "",
    val status: String? = ""
){
    data class Data(
        val faceRecognitionEnabled: Int? = 0,
        val fullName: String? = ""
    )
}
