/*
 * Models a task list response as nested immutable data classes, with every field nullable and
 * defaulted so any of them can be left out.
 */
package com.seltalio.plugin.configurable.entity.main

data class TaskListEntity(
	val `data`: Data? = Data(),
	val message: String? = "",
	val status: String? = ""
) {
	data class Data(
		val hasMore: Boolean? = false,
		val list: List<Entity>? = ArrayList(),
		val price: Int? = 0,
		val total: Int? = 0,
		val taskDt: String? = "",
		val sceneId: Int? = 0
	) {
		data class Entity(
			val answerId: Int? = 0,
			val auditStatus: Int? = 0,
			val createDt: Long? = 0,
			val id: Int? = 0,
			val taskCode: String? = "",
			val finishDt: Long? = 0,
			val isRepeat: Int? = 0,
			val startDt: Long? = -1,
			val customerName: String? = "",
			val titleName: String? = "",
			val timeTitle: String? = "",
			val endDt: Long? = 0,
			val timeType: Int? = 0,
			val csoAuditUser: String? = "",
			val saveDt: Long? = 0
		)
	}
}
