package com.seltalio.host.doctor_assistant.listener.view

import com.seltalio.host.doctor_assistant.mine.task.ui.FragmentType

/**
 * 宿主界面Fragment 控制
 */
interface ActivityFragmentCallback {

    /**
     * 显示指定的 特定的Fragment
     * @param type 对应类型值
     */
    fun showFragment(type: FragmentType) {}

    /**
     * 结束当前运行Fragment
     */
    fun finshFragment() {}
}
