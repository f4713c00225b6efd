/*
 * Callback for a bottom button click that receives optional ProjectInfoBean.Data.
 */
package com.seltalio.host.doctor_assistant.viewModel

import com.seltalio.host.doctor_assistant.model.project_info.ProjectInfoBean

interface OnBottomBtnXAdapterInter{
    fun OnBottomBtnClick(bean: ProjectInfoBean.Data?)
}
