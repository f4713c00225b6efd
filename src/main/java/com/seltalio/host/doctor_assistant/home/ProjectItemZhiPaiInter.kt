/*
 * Receives the getProjectList.Data record of a row tapped in ProjectItemZhiPaiAdapter.
 */
package com.seltalio.host.doctor_assistant.home

import com.seltalio.host.doctor_assistant.model.proietx.getProjectList

interface ProjectItemZhiPaiInter {
   fun onItemClick(bean: getProjectList.Data)
}
