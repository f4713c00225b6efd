/*
 * Callback a host implements to receive the tapped banner's data.
 */
package com.seltalio.host.doctor_assistant.home

import com.seltalio.host.doctor_assistant.model.banner.BannerBean

interface OnBnnerItemClick {
    fun Onclick(bean: BannerBean.Data)
}
