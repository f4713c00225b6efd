/*
 * Models a list of id and name pairs with non-null defaults.
 */
package com.seltalio.plugin.wallet.entity

data class NationListEntity(
    val `data`: List<Data> = ArrayList(),
    val message: String = "",
    val status: String = ""
) {
    data class Data(
        val id: String = "",
        val name: String = ""
    ){
        /**
         * Any code that turns a Data into a string gets its name, not its id.
         */
        override fun toString(): String {
            return name
        }
    }
}
