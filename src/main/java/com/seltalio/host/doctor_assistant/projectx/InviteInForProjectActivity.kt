/*
 * Shows the invitation to settle into a project. It hosts ProjectInviteInfoFragment and loads
 * settling details into a shared InvitelnViewModel, either for the passed projectId or, when none
 * is passed, the first entry of the settled-in list. The view model observer copies settledId and
 * projectId into activity fields, and later submission and notice calls read those fields.
 * Submission sends the certification file URLs held in the view model. It is triggered by the
 * adapter's confirm callback or by a RuzhuEvent on the event bus. On success it opens
 * MainActivity's project tab and finishes; a "-301" code opens a dialog offering to dial the
 * configured phone number.
 */
package com.seltalio.host.doctor_assistant.projectx

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.MainActivity
import com.seltalio.host.doctor_assistant.MainIndex
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.event.EventBusUtil
import com.seltalio.host.doctor_assistant.event.RuzhuEvent
import com.seltalio.host.doctor_assistant.event.XmmUpdataEvent
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.project_info.CertificationImageFileBean
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean
import com.seltalio.host.doctor_assistant.model.uploadImage.ZizhiJsonBean
import com.seltalio.host.doctor_assistant.projectx.dialog.YuanquIndividualDialog
import com.seltalio.host.doctor_assistant.projectx.search.ui.main.InvitelnViewModel
import com.seltalio.host.doctor_assistant.projectx.search.ui.main.ProjectInviteInfoFragment
import com.seltalio.host.doctor_assistant.projectx.view.ProjectFootInfoAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.kits.ApplicationKit
import com.seltalio.plugin.afinal.log.ELog
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InviteInForProjectActivity : EaseActivity(), ProjectFootInfoAdapter.ProjectFootInfoAdapterCallback {
    override fun getLayoutId() = R.layout.common_activity_title_fragement
    lateinit var viewModel: InvitelnViewModel
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // Registration lets pushMessageEvent receive RuzhuEvent; doDestroyEvent unregisters it.
        EventBusUtil.getEventBusUtil().register(this)
        viewModel = ViewModelProviders.of(this).get(InvitelnViewModel::class.java)
        // Gives -1 when the extra is missing, which selects the list request below.
        projectID = intent.getIntExtra("projectId", -1)
        findViewById<View>(R.id.app_bar).findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(R.id.app_bar).findViewById<AppCompatTextView>(R.id.toolbar_title).setText("邀您入驻")
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_root, ProjectInviteInfoFragment.newInstance(this))
            .commitAllowingStateLoss()
        // Runs each time getProjectInfo or sumeEvent sets the bean. It overwrites both ids with
        // the server's values, so submission and cancellation use them. The !! throws if a null
        // value is ever set.
        viewModel.projectInfoBean.observe(this, {
            it!!.let {
                settledId = it.settledId
                projectID = it.projectId
            }
        })
        // For example, projectId 12 requests the detail for 12, while 0 or -1 falls back to the
        // settled-in list.
        if (projectID > 0)
            getProjectInfo(projectID)
        else
            sumeEvent()
    }

    /**
     * Stays -1 until the observer stores a loaded bean; cancl ignores negative ids.
     */
    var settledId = -1
    var projectID = -1

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pushMessageEvent(event: RuzhuEvent) {
        // Submits with whatever ids the observer last stored, or -1 for both if nothing has
        // loaded.
        projectSettledIn(settledId, projectID)

    }

    override fun doDestroyEvent() {
        // Sent before unregistering, and only when a settled id was loaded.
        cancl(settledId)
        EventBusUtil.getEventBusUtil().unregister(this)
        super.doDestroyEvent()
    }

    private fun getProjectInfo(id: Int) {
        // The progress dialog is shown in onStart and closed in onEnd, so it covers the whole
        // request whatever the outcome.
        Kalle.get(UrlConfig.projectSettledInDetail)
            .param("projectId", id)
            .perform(object : SimpleCallback<ProjectSettingInfoBean>() {
                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }

                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onResponse(response: SimpleResponse<ProjectSettingInfoBean, String>) {
                    if (response.isSucceed) {
                        val data = response.succeed()?.data
                        // Only the first element is used. Null or empty data shows a toast, and a
                        // failed response does nothing at all.
                        if (data != null && data.isNotEmpty()) {
                            data[0]?.run {
                                try {
                                    // Any exception thrown while setting the value, including from
                                    // the observer, is swallowed.
                                    viewModel.projectInfoBean.value = this
                                } catch (e: Exception) {
                                }
                            }
                        } else {
                            EToast.showToast("服务数据错误！")
                        }
                    }
                }
            })
    }

    fun sumeEvent() {
        Kalle.get(UrlConfig.projectSettledInList)
            .perform(object : SimpleCallback<ProjectSettingInfoBean>() {
                override fun onResponse(response: SimpleResponse<ProjectSettingInfoBean, String>) {
                    // Unlike getProjectInfo, this request shows no progress dialog and stays
                    // silent on empty or failed data.
                    response.succeed()?.data?.run {
                        if (response.isSucceed && this.isNotEmpty()) {
                            this[0]?.run {
                                try {

                                    viewModel.projectInfoBean.value = this
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                }
            })
    }


    //取消消息推送
    fun cancl(id: Int) {
        // A negative id means no bean has been loaded, so no request is sent.
        if (id < 0)
            return
        Kalle.get(UrlConfig.projectSettledInNotice)
            .param("id", id)
            .perform(object : SimpleCallback<CommonModel>() {
                override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                    response?.succeed()?.run {
                        val status = this.status
                        if (status == "1") {
                        } else {
                        }
                    }

                }
            })
    }

    fun projectSettledIn(pid: Int, projectId: Int) {
        val list = arrayListOf<ZizhiJsonBean>()
        // Stores the project id in App's blockMap before the request is sent.
        App.get().blockMap = hashMapOf("id" to projectId)
        // Flattens certifications into one ZizhiJsonBean per file. Two certifications with 2 and 1
        // files give 3 entries, each carrying its own certificationId. The !! throws if any
        // fileList is null.
        viewModel.zizhiList.forEach {
            it.fileList!!.forEach { fl ->
                list.add(ZizhiJsonBean(it.certificationId, "", fl.attachmentUrl))
            }
        }
        // Converts the list to a JSON array, which is sent as text in certificationJson.
        var json = JSON.toJSON(list)
        ELog.d("json:" + json)
        Kalle.post(UrlConfig.projectSettledIn)
            .param("id", pid.toString())
            .param("certificationJson", json.toString())
            .perform(object : SimpleCallback<CommonModel>() {
                override fun onResponse(response: SimpleResponse<CommonModel, String>) {
                    if (response.isSucceed) {
                        val data = response.succeed().data
                        if (data != null) {
                            // A String payload counts as success. The event-bus post lets other
                            // screens refresh their project data.
                            if (data is String) {
                                startActivity(Intent(getContext(), MainActivity::class.java).putExtra(
                                    MainActivity.NEW_INTENT_TAB_TYPE, MainIndex.PROJECT)
                                )
                                EventBusUtil.getEventBusUtil()
                                    .post(XmmUpdataEvent())
                                ApplicationKit.finish(this@InviteInForProjectActivity)
                            } else {
                                try {
                                    // Any other payload is re-serialized and read as a map. Only a
                                    // "code" of "-301" with a non-null message acts, and other
                                    // codes are ignored. A parse failure shows a toast.
                                    val jsonObject = JSONObject.parseObject(JSON.toJSONString(data), Map::class.java) as Map<String, Any?>?
                                    if (jsonObject != null && jsonObject["code"] != null
                                        && jsonObject["message"] != null
                                    ) {
                                        val code = jsonObject["code"]
                                        val message = jsonObject["message"]
                                        // Compared with the string "-301", so the code matches
                                        // only if it was parsed as that text.
                                        if (code == "-301") {
                                            doYuquIndividual("$message")
                                        }
                                    }
                                } catch (e: Exception) {
                                    EToast.showToast("数据解析错误")
                                }
                            }

                        }
                    }
                }
            })
    }

    /**
     * The message becomes the dialog title, and the configured phone number is shown in brackets.
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call. The
     * uiConfig and tel !! throw if either is missing.
     */
    fun doYuquIndividual(message: String) {
        val yqDialog = YuanquIndividualDialog(this)
        yqDialog.setCallback(object : YuanquIndividualDialog.YuanquIndividualDialogCallback {
            override fun gotoMessage() {
                val intent = Intent()
                intent.setAction(Intent.ACTION_DIAL)
                intent.setData(Uri.parse("tel:" + App.get().uiConfig!!.tel!!.content))
                startActivity(intent)
            }

            override fun gotoKnow() {
                yqDialog.cancel()
            }
        })
        yqDialog.setTitle(message)
        yqDialog.setPhone("【${App.get().uiConfig!!.tel!!.content}】")
        yqDialog.show()
    }

    /**
     * Adapter callback. Submits with the same stored ids as the RuzhuEvent path.
     */
    override fun confirm() {
        projectSettledIn(settledId, projectID)
    }

    override fun gotoKefu() {
        App.get().gotoKefu(this)
    }

    override fun doActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?) {
        super.doActivityResultEvent(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            ELog.d("jsonData-requestCode=$requestCode ==${if (data != null) data.getSerializableExtra("ActivityResult") else ""}")
            if (data != null) {
                try {
                    // The extra's toString has its first two characters and last character removed
                    // before parsing. For example, a 10-character string keeps characters 3 to 9.
                    // Any failure here, including a null extra or bad JSON, is swallowed.
                    data.getSerializableExtra("ActivityResult")
                        .toString().drop(2).dropLast(1)
                        .run {
                            ELog.d("json--$this")
                            JSON.parseObject(this, CertificationImageFileBean::class.java)
                        }.run {
                            ELog.d("json--${this.file!!.size}")
                            // Published to the view model so observers of
                            // certificationImageFileBean can react. Logging file!!.size first
                            // throws, and is swallowed, if file is null.
                            viewModel.certificationImageFileBean.value = this
                        }
                } catch (e: Exception) {
                }
            }
        }
    }

}
