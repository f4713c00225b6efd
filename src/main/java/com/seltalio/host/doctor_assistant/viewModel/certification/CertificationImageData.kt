/*
 * Carries four optional certification image URLs, each defaulting to an empty string rather than
 * null.
 */
package com.seltalio.host.doctor_assistant.viewModel.certification

data class CertificationImageData(
    val demo_zheng_url:String?="",//认证说明正面示例图片
    val demo_fan_url:String?="",//认证说明反面示例图片
    val content_zheng_url:String?="",//认证说明自己正面图片
    val content_fan_url:String?=""//认证说明自己反面图片
)
