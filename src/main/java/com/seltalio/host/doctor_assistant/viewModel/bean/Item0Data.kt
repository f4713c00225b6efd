package com.seltalio.host.doctor_assistant.viewModel.bean

//特殊类型
data class Item0Data(
    var title: String="",//标题
    var centent: String?="",//状态内容
    var hint: String?="",//提示
    var callback: Item0DataCallback?=null,//点击事件回调
    var marker: Any? =null,//附加标记
    var icon: String? = ""//右侧图片
) {
    /**
     * Implemented by whoever sets callback; it can be null, so callers must check before invoking
     * OnItemViewClick.
     */
    interface Item0DataCallback {
        fun OnItemViewClick()
    }
}
