/*
 * Shows a project's details screen with two tabs for the project whose id comes from the "id"
 * intent extra. On creation it builds the tabs and shows ProjectDetailsFragment. It then starts
 * two requests. One puts the project data into the shared ProjectDetailsViewModel. The other
 * fetches a BizDescBean whose isShow flag decides whether the tab bar is visible and whether tab
 * switches take effect. Fragments read results from the view model's LiveData, and the activity
 * passes itself to ProjectDetailsFragment as the ProjectDetailsCallback so that a call to
 * upDataInfo re-fetches the project data.
 */
package com.seltalio.host.doctor_assistant.projectx

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.proietx.BizDescBean
import com.seltalio.host.doctor_assistant.model.project_info.ProjectInfoBean
import com.seltalio.host.doctor_assistant.projectx.search.callback.ProjectDetailsCallback
import com.seltalio.host.doctor_assistant.projectx.search.ui.main.ProjectDetailsFragment
import com.seltalio.host.doctor_assistant.projectx.search.ui.main.ProjectDetailsViewModel
import com.seltalio.host.doctor_assistant.projectx.search.ui.main.ProjectProcedureFragment
import com.google.android.material.tabs.TabLayout
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import kotlinx.android.synthetic.main.activity_project_info.*

/**
 * desc   :项目详情页
 */
class ProjectDetailsActivity : EaseActivity(), ProjectDetailsCallback {
    override fun getLayoutId(): Int {
        return R.layout.activity_project_info
    }

    // Stays -1 when the intent carries no "id" extra, and both requests then send -1 as projectId.
    private var projectId: Int = -1


    // Reached through ProjectDetailsCallback; it re-runs the project request so observers of
    // projectInfoBean receive the new data.
    override fun upDataInfo() {
        getProjectDetail()
    }

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        projectId = intent!!.getIntExtra("id", -1)

        // Must be assigned before the requests at the end of this method are started, because both
        // of their callbacks write into this view model.
        viewModel = ViewModelProviders.of(this)
            .get(ProjectDetailsViewModel::class.java)

        toolbar_left.setOnClickListener {
            finish()
        }
        toolbar_title.setText("项目详情")
        tabs.addTab(tabs.newTab().setText("项目详情"))
        tabs.addTab(tabs.newTab().setText("业务说明"))
        // The first tab is selected before the listener is registered, so showIndex is not called
        // here and the first fragment is placed by hand just below.
        tabs.getTabAt(0)!!.select()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_root, ProjectDetailsFragment.newInstance(projectId, this))
            .commitAllowingStateLoss()


        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                showIndex(tab!!.position)
            }
        })
        getProjectDetail()
        getYWData()

    }

    // Set only by getYWData from the isShow flag. While it is false, showIndex ignores every tab
    // change, including taps made before the response arrives.
    private var ywIsshow = false


    lateinit var viewModel: ProjectDetailsViewModel

    fun getYWData() {
        Kalle.get(UrlConfig.bizDesc).param("projectId", projectId)
                .perform(object : SimpleCallback<BizDescBean>() {

                    override fun onResponse(response: SimpleResponse<BizDescBean, String>) {
                        if (response.isSucceed) {
                            // With isShow 0 the tab bar is hidden and the method returns early, so
                            // ywLiveData keeps its old value. With 1 the bar is shown. Any other
                            // value leaves visibility and ywIsshow unchanged but still publishes
                            // the data.
                            if (response.succeed().data!!.isShow == 0) {
                                tabs.visibility = View.GONE
                                ywIsshow = false
                                return
                            }
                            if (response.succeed().data!!.isShow == 1) {
                                tabs.visibility = View.VISIBLE
                                ywIsshow = true
                            }
                            viewModel.ywLiveData.value = response.succeed().data
                        }
                    }
                })
    }

    // Swaps the fragment in fragment_root for the chosen position, with 0 giving a new
    // ProjectDetailsFragment and 1 a ProjectProcedureFragment; other positions, or any call while
    // ywIsshow is false, change nothing.
    fun showIndex(index: Int) {
        if (ywIsshow) {
            when (index) {
                0 -> {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_root,
                                    ProjectDetailsFragment.newInstance(projectId, this)).commitAllowingStateLoss()
                }
                1 -> {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_root,
                                    ProjectProcedureFragment.newInstance(projectId)).commitAllowingStateLoss()
                }
            }
        }
    }

    fun getProjectDetail() {
        Kalle.get(UrlConfig.projectDetailJfz)

            .param("projectId", projectId)
                .perform(object : SimpleCallback<ProjectInfoBean>() {


                    override fun onResponse(response: SimpleResponse<ProjectInfoBean, String>?) {
                        // When the response or its data is null, the view model is left as it was
                        // and no error is shown.
                        val projectInfoBean: ProjectInfoBean? = response?.succeed()
                        if (projectInfoBean?.data != null) viewModel.projectInfoBean.value = response?.succeed()?.data

                    }
                })
    }

}
