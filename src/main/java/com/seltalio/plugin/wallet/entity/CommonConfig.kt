/*
 * Gives subclasses JSON output of their own fields and a static parser into a given class, each
 * making a new Gson per call.
 */
package com.seltalio.plugin.wallet.entity

import com.google.gson.Gson

open class CommonConfig {

    fun toJson(): String {
        val gson = Gson()
        return gson.toJson(this)

    }
    companion object {

        /**
         * 接口回应的someClasssJson数据字符串转换成自定义的JavaBean类
         */
        fun <T> fromJson(json: String, clazz: Class<T>): T {
            val gson = Gson()
            return gson.fromJson(json, clazz)
        }
    }
}
