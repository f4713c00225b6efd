/*
 * Models the response listing a user's pay passageways as a status and message envelope around
 * Data, whose bank list holds one Bank per passageway. Every field has a default, so values
 * missing from the response keep those defaults. Bank derives its flags and a display label from
 * payPassagewayOpenStatus and payPassagewayStatus, and it carries a mutable select flag that the
 * list adapter reads.
 */
package com.seltalio.plugin.wallet.entity

import androidx.annotation.Keep

@Keep
data class AccountSysGetUserPassWaysEntity(
    val data: Data? = Data(),
    val message: String? = "",
    val status: String? = ""
) {
    @Keep
    data class Data(
        val bank: List<Bank>? = arrayListOf(),
        val payPassagewayCode: String? = ""
    ){
        @Keep
        data class Bank(
            val amount: Long?=0,
            val bankCardNumber: String?="",
            val bankName: String?="",
            val id: Int?=0,
            val payPassagewayCode: String?="",
            val payPassagewayName: String?="",
            val payPassagewayOpenStatus: Int? = -1,
            val payPassagewayphone: String?="",
            var select: Boolean=false,
            val failReason: String?="",
            val payPassagewayStatus: Int? = 0
        ){
            val isPayOpen get() = payPassagewayOpenStatus ==2

            fun statusisAble(): Boolean {
                // This is true only for open status 0, the same case that status labels "去开通".
                return payPassagewayOpenStatus == 0
            }

            val isEnable get() = payPassagewayStatus == 1

            /**
             * Maps open status 0, 1, 2 and 3 to fixed Chinese labels. A null status becomes -1
             * and, like any other unlisted value, yields "未知".
             */
            val status:String get() {
                val rawValue = payPassagewayOpenStatus ?: -1
                return when(rawValue){
                    0->{
                        "去开通"
                    }
                    1->{
                        "开通中"
                    }
                    2->{
                        "已开通"
                    }
                    3->{
                        "开通失败"
                    }
                    else->{
                        "未知"
                    }
                }
            }

            enum class TdTypeEnum(val value: String) {
                ZB("zbBank"),
                FY("fyBank");
            }

        }
    }
}
