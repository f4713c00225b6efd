package com.seltalio.host.doctor_assistant.view

import com.seltalio.plugin.afinal.view.guideview.Component

/** Project income to confirm: points at the Mine tab, where the confirmation is. */
class Lv8TerminalComponent : GuideTipComponent(
    "您有待确认的项目收入，点击“我的”前往确认", Component.ANCHOR_TOP, Component.FIT_END
)
