package com.seltalio.host.doctor_assistant.view

import com.seltalio.plugin.afinal.view.guideview.Component

/** AI follow-up plan: explains the highlighted day; onClick when the user has read it. */
class AiGuideComponent(onClick: () -> Unit) : GuideTipComponent(
    "这里是您的AI随访计划，按日查看每天的随访任务", Component.ANCHOR_BOTTOM, Component.FIT_CENTER,
    "我知道了", onClick
)
