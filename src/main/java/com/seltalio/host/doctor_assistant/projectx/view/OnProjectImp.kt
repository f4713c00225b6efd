/*
 * Callbacks for actions on a getProjectList.Data row. doDateSelect, doOpenItemTab and doZhixing
 * also receive the row's position.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import com.seltalio.host.doctor_assistant.model.proietx.getProjectList

interface OnProjectImp {


    fun doDateSelect(bean: getProjectList.Data, position: Int)

    fun doProjectInfo(bean: getProjectList.Data)

    fun doOpenItemTab(oepn: Boolean, bean: getProjectList.Data, position: Int)

    fun doZhixing(bean: getProjectList.Data, position: Int)

    fun doRewuList(bean: getProjectList.Data)
}
