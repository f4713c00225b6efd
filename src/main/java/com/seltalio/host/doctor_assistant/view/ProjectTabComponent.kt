package com.seltalio.host.doctor_assistant.view

import com.seltalio.plugin.afinal.view.guideview.Component

/** First login: points at the project tab. */
class ProjectTabComponent : GuideTipComponent(
    "点击这里，查看您已加入的项目和任务", Component.ANCHOR_TOP, Component.FIT_CENTER
)
