/*
 * Enumerates the main tabs, pairing each position with its background view id.
 */
package com.seltalio.host.doctor_assistant

enum class MainIndex(var index:Int,var view:Int) {
    HOME(0,R.id.v_tab_home_bg),
    PROJECT(1, R.id.v_tab_project_bg),
    MINE(2, R.id.v_tab_mine_bg);
}
