package com.seltalio.host.doctor_assistant.mine.message.ui.action

import com.seltalio.host.doctor_assistant.model.msg_warn.MessageWarnModel

/**
 * What the message list header and rows ask of their page.
 */
interface MessageAction {

    /** Marks every message of the page's type as read. */
    fun OnClear()

    /** Deletes every message of the page's type. */
    fun delMessage()

    /** A row was tapped: marks it read. */
    fun OnItemGoto(bean: MessageWarnModel.Data, position: Int)

    /** Opens the row's target by its linkType. */
    fun OnItemGotoClick(bean: MessageWarnModel.Data, position: Int)

    /** Opens customer service for the row. */
    fun OnItemGotoIM(bean: MessageWarnModel.Data, position: Int)

    fun gotoBack()
}
