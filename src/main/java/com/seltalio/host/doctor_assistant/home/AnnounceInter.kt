/*
 * Callbacks a host implements to receive announcement-strip clicks; message-center clicks default
 * to doing nothing.
 */
package com.seltalio.host.doctor_assistant.home

import com.seltalio.host.doctor_assistant.model.noticeList.ListBean

interface AnnounceInter {
    fun onAnnounceInterClicl()
    fun onItemInterClick(data: ListBean.Data)

    fun onMessageClick(){//首页消息中心点击事件
    }
}
