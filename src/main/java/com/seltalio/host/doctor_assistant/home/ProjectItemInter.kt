/*
 * Receives the record of a tapped row from ProjectItemAdapter.
 */
package com.seltalio.host.doctor_assistant.home

import com.seltalio.host.doctor_assistant.model.project_list.ProjectList

interface ProjectItemInter {
   fun onItemClick(bean: ProjectList.Data.X)
}
