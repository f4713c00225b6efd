package com.seltalio.plugin.wallet.component

/**
 * Tabs of the wallet record list: every record, income only, spending only.
 */
enum class TabIndex {
    /**
     * ALL covers both income and spending records.
     */
    ALL, INCOME, SPEND
}
