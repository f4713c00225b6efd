/*
 * Nested data classes model a paged response of enterprise entries, each with labels and product
 * names; every field has a default, so a missing value yields an empty or zero field instead of
 * failing construction.
 */
package com.seltalio.host.doctor_assistant.qiye.model

data class QiyeListEntity(
    val data: Data = Data(),
    val message: String = "",
    val status: String = ""
) {
    data class Data(
        val extData: Any? = null,
        val list: List<DataList>? = ArrayList(),
        val total: Int = 0
    ) {
        data class DataList(
            val configId: Int = 0,
            val enterpriseId: Int = 0,
            val enterpriseName: String = "",
            val labelList: List<Label>? = ArrayList(),
            private val productList: List<String>? = ArrayList(),
            val enterpriseLogo: String? = ""
        ) {
            // Products that fit into a short line; the rest is replaced by "..."
            fun getProductList():List<String> {
                val tempList = ArrayList<String>()
                // Running width: each product adds its length plus 4, and a null productList gives
                // an empty result.
                var length = 0
                for (product in productList ?: ArrayList()) {
                    length += product.length + 4
                    // Once the total reaches 40, the current product is dropped for "..." and the
                    // loop stops; e.g. lengths 10, 10, 10 give totals 14, 28, 42, keeping two
                    // names then "...".
                    if (length >= 40) {
                        tempList.add("...")
                        break
                    } else {
                        tempList.add(product)
                    }
                }
                return tempList
            }
            data class Label(
                val children: String = "",
                val configId: Int = 0,
                val createDtOne: Long = 0L,
                val createDtTwo: Long = 0L,
                val id: Int = 0,
                val isLocation: Int = 0,
                val isMustFill: Int = 0,
                val level: Int = 0,
                val name: String = "",
                val parentId: Int = 0,
                val sId: Int = 0
            )
        }
    }
}
