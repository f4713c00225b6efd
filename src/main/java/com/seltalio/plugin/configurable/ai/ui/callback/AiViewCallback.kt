/*
 * Declares the plan-screen actions a host view must handle; two receive the plan data they act on,
 * the others take no argument.
 */
package com.seltalio.plugin.configurable.ai.ui.callback

import com.seltalio.plugin.configurable.ai.ui.entity.PlanStatusAndValidEntity
import com.seltalio.plugin.configurable.ai.ui.entity.SmartPlanListEntity

interface AiViewCallback {

    fun openFragment(bean: PlanStatusAndValidEntity.Data)

    //立即百访
    fun gotoBaifang(data: SmartPlanListEntity.Data)

    //新建计划
    fun newTask()

    fun gotoBack()

    //开启智能拜访
    fun openAi()

    fun closeAI()
}
