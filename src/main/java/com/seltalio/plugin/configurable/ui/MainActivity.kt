/*
 * Runs a project screen that takes the project type, id and name from the launching intent, stores
 * them in an activity-scoped MainViewModel, and shows five MainFragment tabs, one per TabEnum
 * audit status, in a pager linked to a TabLayout. On every start it loads the available months
 * into a two-level year/month picker, and the selected month goes into viewModel.taskDt. On every
 * start it also loads the plan status, which shows or hides the plan and customer entries and
 * saves targetType and planInfo for later calls. Clicks go through onNoDoubleClick, which matches
 * the clicked view against looked-up views. The plan entry asks the server whether a plan can be
 * made, then shows one of two dialogs or opens AiActivity.
 */
package com.seltalio.plugin.configurable.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.dialog.RxDialogTitleMessageClear
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.view.ConfigGuideComponent
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.seltalio.plugin.afinal.fragment.FragmentPagerAdapter
import com.seltalio.plugin.afinal.view.guideview.Guide
import com.seltalio.plugin.afinal.view.guideview.GuideBuilder
import com.seltalio.plugin.configurable.HostApi
import com.seltalio.plugin.configurable.UrlConfig
import com.seltalio.plugin.configurable.ai.ui.AiActivity
import com.seltalio.plugin.configurable.ai.ui.AiGuideActivity
import com.seltalio.plugin.configurable.ai.ui.entity.PlanStatusAndValidEntity
import com.seltalio.plugin.configurable.entity.main.DateMonthEntity
import com.seltalio.host.doctor_assistant.model.task.DetaMonthBean
import com.seltalio.plugin.configurable.entity.main.OpenPlanStatusEntity
import com.seltalio.plugin.configurable.ui.main.MainFragment
import com.seltalio.plugin.configurable.ui.main.MainViewModel
import com.google.android.material.tabs.TabLayout
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig
import com.zdtx.todo.widget.layout.NestedViewPager

class MainActivity : EaseActivity() {

    /**
     * Both lateinit properties are assigned in doCreateEvent, and reading either one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MainViewModel

    lateinit var mPagerAdapter: FragmentPagerAdapter<BaseFragment>
    override fun getLayoutId(): Int? {
        return R.layout.activity_config_main
    }

    /**
     * These three hold the intent values, or their fallbacks, for the life of the screen;
     * sceneType stays 0 until a plan-status response sets it from targetType.
     */
    private var projectType: String = ""
    private var projectId: String = ""
    private var projectName: String = ""
    private var sceneType = 0
    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // Each missing extra falls back to a fixed default, so the screen still opens and sends
        // requests with those values.
        projectType = intent.getStringExtra("projectionType") ?: "20"
        projectId = intent.getStringExtra("projectId") ?: "22427"
        projectName = intent.getStringExtra("projectName") ?: "任务记录"

        findViewById<TextView>(R.id.toolbar_title).text = projectName
        // These five views are the ones onNoDoubleClick compares against, so a new clickable view
        // needs to be added both here and there.
        setOnClickListener(
            findViewById<AppCompatTextView>(R.id.toolbar_left),
            findViewById<TextView>(R.id.tv_yuedu_select),
            findViewById<TextView>(R.id.view_new_task),
            findViewById<LinearLayout>(R.id.ll_project_task),
              findViewById<LinearLayout>(R.id.ll_kehu_mange)
        )

        // The model is scoped to this activity; entity is written once here, before any tab
        // fragment is created.
        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        viewModel.entity.value = MainViewModel.ProjectBaseEntnty(projectId, projectType, projectName)

        // Tabs appear in the order they are added, A to E, and each fragment gets only its audit
        // status as an argument.
        mPagerAdapter = FragmentPagerAdapter(this)
        mPagerAdapter.addFragment(MainFragment.newInstance(TabEnum.A.auditStatus), TabEnum.A.title)
        mPagerAdapter.addFragment(
            MainFragment.newInstance(TabEnum.B.auditStatus),
            TabEnum.B.title
        )
        mPagerAdapter.addFragment(
            MainFragment.newInstance(TabEnum.C.auditStatus),
            TabEnum.C.title
        )
        mPagerAdapter.addFragment(
            MainFragment.newInstance(TabEnum.D.auditStatus),
            TabEnum.D.title
        )
        mPagerAdapter.addFragment(
            MainFragment.newInstance(TabEnum.E.auditStatus),
            TabEnum.E.title
        )
        // The adapter is set before setupWithViewPager, so the tabs are built from the adapter's
        // page titles.
        findViewById<NestedViewPager>(R.id.vp_home_pager).setAdapter(mPagerAdapter)
        findViewById<TabLayout>(R.id.tl_home_tab).setupWithViewPager(
            findViewById<NestedViewPager>(R.id.vp_home_pager)
        )

        findViewById<View>(R.id.goto_item).setOnClickListener {
            App.get().gotoKefu(this)
        }
    }

    /**
     * Each branch does a fresh findViewById and compares by equality; a view that matches no
     * branch does nothing beyond the base call.
     */
    override fun onNoDoubleClick(v: View) {
        super.onNoDoubleClick(v)
        if (v == findViewById<AppCompatTextView>(R.id.toolbar_left)) {
            onBackPressed()
        } else if (v == findViewById<TextView>(R.id.tv_yuedu_select)) {
            taskDetailMonthView()
        } else if (v == findViewById<TextView>(R.id.view_new_task)) {
            // The scene id is put into a string, so a null sceneId is passed as the text "null".
            HostApi.creatTask(
                this, projectType, projectId,
                "${viewModel.sceneId.value}", "$sceneType"
            )
        } else if (v == findViewById<LinearLayout>(R.id.ll_project_task)) {
            getPlanStatusAndValid()
        } else if (v == findViewById<LinearLayout>(R.id.ll_kehu_mange)) {
            addCustomer()
        }

    }

    /**
     * Both requests run on every start, so coming back to the screen reloads the month list and
     * the plan status and shows the progress dialog again.
     */
    override fun doStartEvent() {
        super.doStartEvent()
        taskDetailMonth()
        getOpenPlanStatus()
    }

    /**
     * Built lazily on the first picker open and reused after that; null means it has not been
     * built yet.
     */
    var pvOptions: OptionsPickerView<DetaMonthBean>? = null
    private fun taskDetailMonth() {
        Kalle.get(UrlConfig.taskDetailMonth)
            .param("projectId", projectId)
            .param("projectType", projectType)
            .perform(object : SimpleCallback<DateMonthEntity>() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }

                override fun onResponse(value: SimpleResponse<DateMonthEntity, String>) {
                    if (value.isSucceed) {
                        // A null or empty list leaves the label, taskDt and both picker lists as
                        // they were.
                        if (value.succeed().data.isNullOrEmpty()) return
                        try {
                            // The last year entry and its last month make the label; for example,
                            // a year with months ["3","4"] gives "year-4". An exception here, such
                            // as last() on an empty month list, leaves the label and taskDt
                            // unchanged.
                            val data = value.succeed().data!!.last()
                            findViewById<TextView>(R.id.tv_yuedu_select).text =
                                data.year + "-" + data.month.last()

                            viewModel.taskDt.value = findViewById<TextView>(R.id.tv_yuedu_select).text.toString().trim()
                        } catch (e: Exception) {
                        }
                        try {
                            // The lists are cleared before refilling so that repeated starts do
                            // not stack duplicates; they are filled in step, so itemListList[i]
                            // holds the months of itemList[i].
                            itemList.clear()
                            itemListList.clear()

                            value.succeed().data!!.forEach {
                                itemList.add(DetaMonthBean(it!!.year))
                                val tempList = arrayListOf<DetaMonthBean>()
                                it.month.forEach { s ->
                                    tempList.add(DetaMonthBean(s))
                                }
                                itemListList.add(tempList)
                            }
                        } catch (e: Exception) {
                            EToast.showToast(e.message)
                        }
                    }
                }
            })
    }

    /**
     * These are the picker's two columns: years, and the months for each year at the same index.
     */
    var itemList: MutableList<DetaMonthBean> = arrayListOf()
    var itemListList: MutableList<MutableList<DetaMonthBean>> = arrayListOf()
    private fun taskDetailMonthView() {
        // Until a month response has filled the lists, a toast appears instead of the picker.
        if (itemList.isEmpty() || itemListList.isEmpty()) {
            EToast.showToast("数据为空")
            return
        }

        // A picker that is already built is only shown again; setPicker runs only when it is first
        // built.
        if (pvOptions != null) {
            pvOptions?.show()
            return
        }

        pvOptions = OptionsPickerBuilder(
            getContext(),
            object : OnOptionsSelectListener {
                // options1 indexes the year and options2 the month within it; options3 is unused
                // with two levels. The label uses the same "year-month" format as the initial
                // value and is also pushed to taskDt.
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    findViewById<TextView>(R.id.tv_yuedu_select).text =
                        itemList[options1].value +
                                "-" + itemListList[options1][options2].value
                    viewModel.taskDt.value = findViewById<TextView>(R.id.tv_yuedu_select).text.toString().trim()
                }

            })
            .setTitleText("请选择月份")
            .setTitleSize(18)
            .setTitleColor(resources.getColor(com.zdtx.todo.widget.R.color.c141413))
            .setTitleBgColor(resources.getColor(com.zdtx.todo.widget.R.color.white))
            .setCancelText("取消")
            .setCancelColor(resources.getColor(com.zdtx.todo.widget.R.color.cB8B8B8))
            .setSubmitText("确认")
            .setSubmitColor(resources.getColor(com.zdtx.todo.widget.R.color.cF7E00B))
            .setContentTextSize(20)
            .setTextColorOut(resources.getColor(com.zdtx.todo.widget.R.color.c141413))
            .setLineSpacingMultiplier(3f)
            .setItemVisibleCount(7)
            .isAlphaGradient(true)
            .build()

        // The picker gets the list objects themselves, which later month responses clear and
        // refill.
        pvOptions?.setPicker(itemList, itemListList)
        pvOptions?.show()
    }


    /**
     * Runs without a progress dialog; a failed or empty response leaves the entries' visibility
     * and the view model unchanged.
     */
    private fun getOpenPlanStatus() {
        Kalle.post(UrlConfig.getOpenPlanStatus).param("projectId", projectId)
            .perform(object : SimpleCallback<OpenPlanStatusEntity>() {
                override fun onResponse(response: SimpleResponse<OpenPlanStatusEntity, String>) {
                    if (response.isSucceed) {
                        val data = response.succeed().data ?: return
                        // The plan entry is shown only when onOrOff is exactly "1"; any other
                        // value hides it.
                        findViewById<LinearLayout>(R.id.ll_project_task).visibility =
                            if (data.onOrOff == "1") View.VISIBLE else View.GONE

                        // A null targetType counts as 0 and hides the customer entry. The same
                        // value becomes sceneType, which creatTask and gotoAi pass along.
                        findViewById<LinearLayout>(R.id.ll_kehu_mange).visibility =
                            if ((data.targetType ?: 0) > 0) View.VISIBLE else View.GONE
                        this@MainActivity.sceneType = data.targetType ?: 0
                        viewModel.targetType.value = this@MainActivity.sceneType
                        viewModel.planInfo.value = response.succeed().data
                        // The guide appears only while the plan entry is visible and the stored
                        // AI_YD_SHOW flag is false; post delays it until after this visibility
                        // change, so the target view has been laid out.
                        if (findViewById<LinearLayout>(R.id.ll_project_task).visibility == View.VISIBLE) {
                            if (!FinalKit.fetchBoolean(AppConfig.AI_YD_SHOW, false)) {
                                findViewById<LinearLayout>(R.id.ll_project_task).post {
                                    showGuideView()
                                }
                            }

                        }
                    }
                }


            })
    }


    /**
     * The checks run in a fixed order: a customer shortage comes first, then the plan-count
     * status, and only if neither equals 1 does AiActivity open.
     */
    private fun getPlanStatusAndValid() {
        Kalle.post(UrlConfig.getPlanStatusAndValid).param("projectId", projectId)
            .param("projectType", projectType)
            .perform(object : SimpleCallback<PlanStatusAndValidEntity>() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }

                override fun onResponse(response: SimpleResponse<PlanStatusAndValidEntity, String>) {
                    if (response.isSucceed) {
                        val data = response.succeed().data ?: return
                        if (data.customerStatus != null && data.customerStatus == 1) {
                            // A null customerCount is shown as "-" in the dialog text.
                            aiStatDialog2((data.customerCount ?: "-").toString())
                            return
                        }
                        if (data.planCountStatus != null && data.planCountStatus == 1) {
                            aiStatDialog1()
                            return
                        }

                        gotoAi(data)

                    }
                }

            })
    }

    /**
     * The intent carries the project identifiers, the current sceneId, the sceneType from the last
     * plan-status response and the server data.
     */
    private fun gotoAi(bean: PlanStatusAndValidEntity.Data?) {
        val intent = Intent(getActivity(), AiActivity::class.java)
        intent.putExtra("projectionType", projectType)
        intent.putExtra("projectId", projectId)
        intent.putExtra("sceneId", viewModel.sceneId.value)
        intent.putExtra("sceneType", sceneType)
        intent.putExtra("bean", bean)

        startActivity(intent)
    }

    private fun aiStatDialog1() {
        // Declared lateinit so that the click callback can cancel the same dialog it was passed
        // to.
        lateinit var rxDialogTitleMessageClear: RxDialogTitleMessageClear
        rxDialogTitleMessageClear = RxDialogTitleMessageClear(getContext()) {
            rxDialogTitleMessageClear.cancel()
        }
        rxDialogTitleMessageClear.setTitle("提示")
        rxDialogTitleMessageClear.setContent("暂无拜访计划，原有计划的拜访时间\n都已被占用无法再按照计划继续执行")
        rxDialogTitleMessageClear.setRitContent("知道了")
        rxDialogTitleMessageClear.setLeftContent("取消")
        rxDialogTitleMessageClear.setCancelable(false)
        rxDialogTitleMessageClear.show()
    }

    private fun aiStatDialog2(count: String) {
        // The dialog's callback starts the add-customer flow with the current scene and plan data.
        val rxDialogTitleMessageClear = RxDialogTitleMessageClear(getContext()) {
            addCustomer()
        }
        rxDialogTitleMessageClear.setTitle("提示")
        rxDialogTitleMessageClear.setContent("您可拜访客户不足${count} 人，无法生成计划，请添加客户后再次点击项目计划")
        rxDialogTitleMessageClear.setErrorMessage("注：项目计划每月只能生成一次，建议添加足够多的客户再点击项目计划")
        rxDialogTitleMessageClear.setRitContent("添加客户")
        rxDialogTitleMessageClear.setLeftContent("取消")
        rxDialogTitleMessageClear.setCancelable(false)
        rxDialogTitleMessageClear.show()
    }

    /**
     * The title passed here is the toolbar text, which equals projectName. planInfo and targetType
     * are null until getOpenPlanStatus succeeds.
     */
    private fun addCustomer(){
        HostApi.newKehu(
            getActivity(), projectType, projectId,
            "${viewModel.sceneId.value}",
            "${viewModel.targetType.value}",
            findViewById<TextView>(R.id.toolbar_title).text.toString(),
            viewModel.planInfo.value
        )
    }
    /**
     * Dims the screen and highlights the plan entry. With outside touches and auto-dismiss off,
     * only the component's click closes it, and any exception while building it means no guide is
     * shown.
     */
    private fun showGuideView(){
        try {
            val builder = GuideBuilder()
            builder.setTargetView(findViewById(R.id.ll_project_task))
                .setAlpha(150)
                .setHighTargetCorner(180)
                .setHighTargetPadding(1)
                .setOutsideTouchable(false)
                .setAutoDismiss(false)
                .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {
                    }

                    override fun onDismiss() {
                    }

                })

            // Declared before the component so its click handler can dismiss the guide
            lateinit var guide: Guide
            builder.addComponent(
                ConfigGuideComponent {
                    // The guide is dismissed first, and then AiGuideActivity is started.
                    guide.dismiss()
                    startActivity(Intent(getContext(), AiGuideActivity::class.java))

                }
            )

            // guide is assigned before show, and the component can only be clicked after show, so
            // the lateinit is always set when its handler reads it.
            guide = builder.createGuide()
            guide.show(this)
        } catch (e: Exception) {

        }

    }

}
