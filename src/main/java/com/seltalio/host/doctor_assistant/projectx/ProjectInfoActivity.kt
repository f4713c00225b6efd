/*
 * Shows the details of a settled-in project whose id comes from the "projectId" intent extra, with
 * a details tab and a second tab backed by ProjectProcedureXFragment. On creation it shows
 * ProjectInfoFragment, routes tab selection to showIndex, and starts two requests whose results go
 * into the shared InvitelnViewModel LiveData for the fragments to observe. The project request
 * shows a progress dialog while it runs and publishes only the first entry of the returned list.
 * The other request hides the tab bar when its isShow flag is 0.
 */
package com.seltalio.host.doctor_assistant.projectx

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.proietx.BizDescBean
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean
import com.seltalio.host.doctor_assistant.projectx.search.ui.main.InvitelnViewModel
import com.seltalio.host.doctor_assistant.projectx.search.ui.main.ProjectInfoFragment
import com.seltalio.host.doctor_assistant.projectx.search.ui.main.ProjectProcedureXFragment
import com.seltalio.plugin.afinal.alert.EToast
import com.google.android.material.tabs.TabLayout
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import kotlinx.android.synthetic.main.activity_project_info.*

/**
 * 项目详情
 **/
class ProjectInfoActivity : EaseActivity() {

    lateinit var viewModel: InvitelnViewModel
    // Stays -1 when there is no intent or no "projectId" extra; the extra key here differs from
    // the "id" key read by ProjectDetailsActivity.
    var projectId: Int = -1


    override fun getLayoutId(): Int {
        return R.layout.activity_project_info
    }


    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)

        viewModel = ViewModelProviders.of(this)
                .get(InvitelnViewModel::class.java)


        projectId = if (intent != null) intent.getIntExtra("projectId", -1) else -1
        // The toolbar views are looked up inside the app_bar view, so the layout must contain
        // app_bar with toolbar_left and toolbar_title inside it.
        findViewById<View>(R.id.app_bar).findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener { finish() }
        findViewById<View>(R.id.app_bar).findViewById<AppCompatTextView>(R.id.toolbar_title).text = "项目详情"

        tabs.addTab(tabs.newTab().setText("项目详情"))
        tabs.addTab(tabs.newTab().setText("业务说明"))

        // The first tab is selected before the listener below is added, so the initial fragment is
        // committed directly instead of through showIndex.
        tabs.getTabAt(0)!!.select()
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_root, ProjectInfoFragment.newInstance(projectId))
                .commitAllowingStateLoss()

        // No flag gates tab switches here, so the second tab opens as soon as it is tapped,
        // whether or not the business-description response has arrived.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                showIndex(tab!!.position)
            }
        })

        getProjectInfo()
        getYWData()
    }


    // Each call commits a newly built fragment rather than reusing the previous one, so the shown
    // tab's fragment starts fresh on every switch; positions other than 0 and 1 are ignored.
    fun showIndex(index: Int) {
        when (index) {
            0 -> {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_root, ProjectInfoFragment.newInstance(projectId))
                        .commitAllowingStateLoss()
            }
            1 -> {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_root, ProjectProcedureXFragment.newInstance(projectId))
                        .commitAllowingStateLoss()
            }
        }
    }

    fun getYWData() {
        Kalle.get(UrlConfig.bizDesc).param("projectId", projectId)
                .perform(object : SimpleCallback<BizDescBean>() {

                    override fun onResponse(response: SimpleResponse<BizDescBean, String>) {
                        if (response.isSucceed) {
                            // isShow 0 only hides the tab bar and publishes nothing. Any other
                            // value publishes the data to ywLiveData and leaves the bar's
                            // visibility as the layout set it.
                            if (response.succeed().data!!.isShow == 0) {
                                tabs.visibility = View.GONE
                            } else {
                                viewModel.ywLiveData.value = response.succeed().data
                            }
                        }
                    }
                })
    }



    private fun getProjectInfo() {
        Kalle.get(UrlConfig.projectSettledInDetail)
                .param("projectId", projectId)
                .perform(object : SimpleCallback<ProjectSettingInfoBean>() {
                    // onStart and onEnd bracket this request, so the progress dialog opened here
                    // is closed in onEnd below.
                    override fun onStart() {
                        super.onStart()
                        showProgressDialog()
                    }

                    override fun onResponse(response: SimpleResponse<ProjectSettingInfoBean, String>) {
                        if (response.isSucceed) {

                            // A non-empty list is required, and only its first element is
                            // published; for example, a list of three entries yields entry 0. An
                            // empty or missing list shows an error toast, while a failed response
                            // shows nothing.
                            if (response.succeed() != null && response.succeed().data != null && !response.succeed().data.isEmpty()) {
                                if (response.succeed().data.get(0) != null) {
                                    viewModel.projectInfoBean.value = response.succeed().data.get(0)
                                }
                            } else {
                                EToast.showToast("服务数据错误！")
                            }

                        }
                    }

                    override fun onEnd() {
                        super.onEnd()
                        closeProgressDialog()
                    }
                })
    }

}
