/*
 * Screen types that MessageActivity matches, by name, against its type extra.
 */
package com.seltalio.plugin.wallet

enum class MessageEnum {

        WALLET,
        CHANG_QD_BANK,
        CHANG_QD_BANK_ING,
        CHANG_XRK_BANK,
        CHANG_XRK_BANK_ING,
        TIYONG,//停用
        OPEN_ING, //开通中
}
