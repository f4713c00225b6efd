package com.seltalio.plugin.flutter

    class UrlConfig {
        companion object {
            /**
             * The root comes from the host app's UrlConfig, so these endpoints switch along with
             * the host's server setting.
             */
            private val URL_ROOT = com.seltalio.host.doctor_assistant.UrlConfig.URL_ROOT
            /**
             * The endpoints below are built from this path once, when the companion is first used.
             */
            private val URL_CONTENT = "$URL_ROOT/rest/saas/crm/apptwo"

            /**
             * 上传图片/文件（multipart: file），data 为文件地址
             */
            val IMAGE = "$URL_CONTENT/upload/image"

            /**
             * 上传图片并加水印（multipart: file）
             */
            val IMAGE_Watermark = "$URL_CONTENT/upload/imageWatermark"

            /**
             * 上传场景图片（multipart: file, projectId, sceneImgs, watermark）
             */
            val SCENE_IMAGE = "$URL_CONTENT/upload/sceneImage"
        }
    }
