/*
 * Pairs a mutable TabData with a position that defaults to -1.
 */
package com.seltalio.host.doctor_assistant.model.proietx

class ProjectNineBoxTabBean(
        var data: getProjectList.Data.TabData? = null,
        var position: Int = -1)
