package com.seltalio.host.doctor_assistant.view

import com.seltalio.plugin.afinal.view.guideview.Component

/** On the offline transactions: points at where the project income is confirmed. */
class Lv8TerminalProjectComponent : GuideTipComponent(
    "在这里核对并确认您的项目收入", Component.ANCHOR_BOTTOM, Component.FIT_CENTER
)
