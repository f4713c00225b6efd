package com.seltalio.host.doctor_assistant.view

import com.seltalio.plugin.afinal.view.guideview.Component

/** Task records: points at the AI follow-up entry; onClick opens its guide. */
class ConfigGuideComponent(onClick: () -> Unit) : GuideTipComponent(
    "新增AI随访计划，点击了解如何使用", Component.ANCHOR_BOTTOM, Component.FIT_START,
    "去看看", onClick
)
