package com.seltalio.host.doctor_assistant.home

/**
 * The three tabs of the home tab bar: recommended projects, assigned projects, companies.
 */
enum class TabIndex {
    /**
     * Ordinals are 0, 1, 2 in this order; reordering changes them.
     */
    TUIJIAN, ZHIPAI, QIYE
}
