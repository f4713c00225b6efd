/*
 * Models a wallet response whose Data holds balance, fee and two optional bank records; its helper
 * methods turn integer flags into booleans.
 */
package com.seltalio.plugin.wallet.entity

/**
 * 钱包Entity
 */
data class WalletEntity(
        val data: Data? = Data(),
        val message: String? = "",
        val status: String? = ""
) {
    data class Data(
            val bankName: String? = "",
            val moneyBalance: Long? = 0,
            val openStatus: String? = "",
            val servicePrice: Long? = 0,
            val extendId: Int? = 0,
            val isExistsPayPassword: String? = "0",
            val isOpenPayPassWay:Int? = 0,
            val zbBank: TDBank?= null,
            val fyBank: TDBank?= null
    ){
        fun isOpenTD():Boolean{
            // True only when the flag is exactly 1; null or any other value gives false.
            return isOpenPayPassWay != null && isOpenPayPassWay == 1
        }
        data class TDBank(
                val openStatus:Int?=0 //2 开放提现
        ){
            fun isOpen():Boolean{
                // The inline note marks status 2 as open for withdrawal; null or other values give
                // false.
                return openStatus != null && openStatus == 2
            }
        }
    }
}
