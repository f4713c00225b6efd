/*
 * Holds the fields of one share request as an immutable value with generated equals, hashCode and
 * copy.
 */
package com.seltalio.plugin.web.bean

data class ShareBean(
    val description: String,
    val img: String,
    val path: String,
    val query: String,
    val show: Boolean,
    val title: String,
    val type: Int,
    val userName: String,
    val webpageUrl: String
)
