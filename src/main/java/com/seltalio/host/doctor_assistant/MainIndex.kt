package com.seltalio.host.doctor_assistant

/**
 * index is the tab position, 0 to 2, and view is the tab's view id.
 */
enum class MainIndex(var index:Int,var view:Int) {
    HOME(0,R.id.tab_home),
    PROJECT(1, R.id.tab_data),
    MINE(2, R.id.tab_mine);
}
