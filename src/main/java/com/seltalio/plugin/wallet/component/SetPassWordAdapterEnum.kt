/*
 * Password-flow steps that choose which SetPassWordAdapter indicators show.
 */
package com.seltalio.plugin.wallet.component

enum class SetPassWordAdapterEnum {
    ID_CHECK,SET_NEW_PASSWORD,SET_NEW_EGAIN_PASSWORD
}
