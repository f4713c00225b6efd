package com.seltalio.plugin.configurable

import android.app.Activity
import android.content.Intent

import com.seltalio.plugin.afinal.log.ELog
import com.seltalio.plugin.configurable.entity.main.OpenPlanStatusEntity
import com.seltalio.plugin.configurable.task_info.TaskDetailsActivity

class HostApi  {
    companion object {

        /**
         * 打开任务详情页创建任务
         */
        fun creatTask(activity: Activity, type: String, projectId: String, sceneId: String, targetType: String) {
            // Any exception raised while building or starting the intent is logged and swallowed,
            // so a failed launch leaves the caller on its current screen.
            try {
                val it = Intent(activity, TaskDetailsActivity::class.java)
                // TYPE picks the detail-page mode: 0 for creating or opening a task, 1 for a new
                // client, 2 for a visit.
                it.putExtra("TYPE", 0)
                it.putExtra("projectId", projectId)
                // The type argument travels under the key "projectionType", not "type"; the
                // receiving page must read that key.
                it.putExtra("projectionType", type)
                it.putExtra("sceneId", sceneId)
                it.putExtra("targetType", targetType)
                // isPreview is passed as the string "0", not a boolean or number.
                it.putExtra("isPreview", "0")
                activity.startActivity(it)
            } catch (e: Exception) {
                ELog.e("反射调用错误", e.message)

            }
        }
        /**
         * 点击任务条目，打开任务详情页
         */
        fun taskItemClick(activity: Activity, type: String, projectId: String, sceneId: String, answerId: String, isRepeat: String, auditStatus : String, targetType: String) {
            try {
                val it = Intent(activity, TaskDetailsActivity::class.java)
                it.putExtra("TYPE", 0)
                it.putExtra("projectId", projectId)
                it.putExtra("projectionType", type)
                it.putExtra("sceneId", sceneId)
                it.putExtra("targetType", targetType)
                it.putExtra("answerId", answerId)
                it.putExtra("isPreview", "0")
                it.putExtra("isRepeat", isRepeat)
                it.putExtra("auditStatus", auditStatus)
                activity.startActivity(it)
            } catch (e: Exception) {
                ELog.e("反射调用错误", e.message)
            }
        }
        /**
         * 新建客户
         */
        fun newKehu(activity: Activity, type: String, projectId: String, sceneId: String, targetType: String, title: String, infoData: OpenPlanStatusEntity.Data?) {
            try {
                val it = Intent(activity, TaskDetailsActivity::class.java)
                it.putExtra("TYPE", 1)
                it.putExtra("projectId", projectId)
                it.putExtra("projectionType", type)
                it.putExtra("sceneId", sceneId)
                it.putExtra("targetType", targetType)
                it.putExtra("title", title)
                // canAddclient is the string "1" and is sent only from this entry point.
                it.putExtra("canAddclient", "1")
                // With no infoData, the department ids become 0 and the names become empty
                // strings, so the page always receives all four extras.
                it.putExtra("departmentId", infoData?.departmentId ?: 0)
                it.putExtra("departmentName", infoData?.departmentName ?: "")
                it.putExtra("firstDepartmentId", infoData?.firstDepartmentId ?: 0)
                it.putExtra("firstDepartmentName", infoData?.firstDepartmentName ?: "")
                activity.startActivity(it)
            } catch (e: Exception) {
                ELog.e("反射调用错误", e.message)
            }
        }

        /**
         * 打开拜访任务详情页
         */
        fun Baifang(activity: Activity, type: String, projectId: String, sceneId: String, targetType: String, taskCode: String) {
            try {
                val it = Intent(activity, TaskDetailsActivity::class.java)
                it.putExtra("TYPE", 2)
                it.putExtra("projectId", projectId)
                it.putExtra("projectionType", type)
                it.putExtra("sceneId", sceneId)
                it.putExtra("targetType", targetType)
                // taskCode is passed only for the visit mode; answerId, isRepeat and auditStatus
                // are passed only from taskItemClick.
                it.putExtra("taskCode", taskCode)
                activity.startActivity(it)
            } catch (e: Exception) {
                ELog.e("反射调用错误", e.message)

            }
        }

    }
}
