/*
 * Opens TaskDetailsActivity from the caller's Activity in one of three modes, picked by the
 * integer "TYPE" extra: 0 to create a task or open an existing answer, 1 to add a customer, 2 for
 * a visit task. Every method sets projectId, projectionType (from the type parameter), sceneId and
 * targetType, then adds its own mode's extras. These keys and value types must match what the
 * activity reads. Any exception while building or starting the intent is caught and logged through
 * ELog, so callers get neither a result nor an error.
 */
package com.seltalio.plugin.configurable

import android.app.Activity
import android.content.Intent

import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.configurable.entity.main.OpenPlanStatusEntity
import com.seltalio.plugin.configurable.task_info.TaskDetailsActivity

/**
 * Holds no state; all calls go through the companion.
 */
class HostApi  {
    companion object {

        /**
         * 打开任务详情页创建任务
         */
        fun creatTask(activity: Activity, type: String, projectId: String, sceneId: String, targetType: String) {
            try {
                val intent = Intent(activity, TaskDetailsActivity::class.java)
                intent.putExtra("TYPE", 0)
                intent.putExtra("projectId", projectId)
                intent.putExtra("projectionType", type)
                intent.putExtra("sceneId", sceneId)
                intent.putExtra("targetType", targetType)
                // isPreview goes in as the String "0", so the reader must fetch it with
                // getStringExtra, not as an int or a boolean.
                intent.putExtra("isPreview", "0")
                activity.startActivity(intent)
            } catch (e: Exception) {
                // Only the exception's message is logged, and the method returns normally.
                ELog.e("反射调用错误", e.message)

            }
        }
        /**
         * 点击任务条目，打开任务详情页
         */
        fun taskItemClick(activity: Activity, type: String, projectId: String, sceneId: String, answerId: String, isRepeat: String, auditStatus : String, targetType: String) {
            try {
                val intent = Intent(activity, TaskDetailsActivity::class.java)
                intent.putExtra("TYPE", 0)
                intent.putExtra("projectId", projectId)
                intent.putExtra("projectionType", type)
                intent.putExtra("sceneId", sceneId)
                intent.putExtra("targetType", targetType)
                // Unlike creatTask, this carries answerId, isRepeat and auditStatus, each passed
                // through as the given string.
                intent.putExtra("answerId", answerId)
                intent.putExtra("isPreview", "0")
                intent.putExtra("isRepeat", isRepeat)
                intent.putExtra("auditStatus", auditStatus)
                activity.startActivity(intent)
            } catch (e: Exception) {
                ELog.e("反射调用错误", e.message)
            }
        }
        /**
         * 新建客户
         */
        fun newKehu(activity: Activity, type: String, projectId: String, sceneId: String, targetType: String, title: String, infoData: OpenPlanStatusEntity.Data?) {
            try {
                val intent = Intent(activity, TaskDetailsActivity::class.java)
                intent.putExtra("TYPE", 1)
                intent.putExtra("projectId", projectId)
                intent.putExtra("projectionType", type)
                intent.putExtra("sceneId", sceneId)
                intent.putExtra("targetType", targetType)
                intent.putExtra("title", title)
                // canAddclient is always the String "1" here, and no isPreview extra is set in
                // this mode.
                intent.putExtra("canAddclient", "1")
                // A null infoData, or null fields in it, yield 0 for the ids and an empty string
                // for the names.
                intent.putExtra("departmentId", infoData?.departmentId ?: 0)
                intent.putExtra("departmentName", infoData?.departmentName ?: "")
                intent.putExtra("firstDepartmentId", infoData?.firstDepartmentId ?: 0)
                intent.putExtra("firstDepartmentName", infoData?.firstDepartmentName ?: "")
                activity.startActivity(intent)
            } catch (e: Exception) {
                ELog.e("反射调用错误", e.message)
            }
        }

        /**
         * 打开拜访任务详情页
         */
        fun Baifang(activity: Activity, type: String, projectId: String, sceneId: String, targetType: String, taskCode: String) {
            try {
                val intent = Intent(activity, TaskDetailsActivity::class.java)
                intent.putExtra("TYPE", 2)
                intent.putExtra("projectId", projectId)
                intent.putExtra("projectionType", type)
                intent.putExtra("sceneId", sceneId)
                intent.putExtra("targetType", targetType)
                // Mode 2 adds only taskCode to the shared extras and sets no isPreview.
                intent.putExtra("taskCode", taskCode)
                activity.startActivity(intent)
            } catch (e: Exception) {
                ELog.e("反射调用错误", e.message)

            }
        }

    }
}
