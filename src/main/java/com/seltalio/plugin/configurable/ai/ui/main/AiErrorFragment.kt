/*
 * Shows the state of a server-side plan for one project and moves it forward from a status
 * snapshot handed in at creation. On view creation, initView branches on planStatus 0 to 3:
 * statuses 0 and 3 request a plan through createPlan, status 1 starts a polling loop in
 * getPlanStatusAndValid, and status 2 queries the on/off switch through SwitchPlanStatus. Every
 * request result toggles the same four views (cl_ing_view, ll_close_view, tv_open_ai_task,
 * ll_fk_null_view) and two text views, and any result of status 2 hands control back through
 * callback.openAi(). The validBuildEntity snapshot is the shared state: SwitchPlanStatus replaces
 * it with an updated copy, and openAiTask reads its id.
 */
package com.seltalio.plugin.configurable.ai.ui.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.dialog.RxDialogTitleMessageClear
import com.seltalio.host.doctor_assistant.dialog.ToastDialog
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.seltalio.plugin.configurable.UrlConfig
import com.seltalio.plugin.configurable.ai.ui.callback.AiViewCallback
import com.seltalio.plugin.configurable.ai.ui.entity.CreatePlanEntity
import com.seltalio.plugin.configurable.ai.ui.entity.PlanStatusAndValidEntity
import com.seltalio.plugin.configurable.ai.ui.entity.SwitchPlanStatusEntity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import com.evribex.app.config.AppConfig
import com.zdtx.todo.widget.view.pro_view.scrollview.AutoScrollView

class AiErrorFragment : BaseFragment() {

    /**
     * These four lateinit fields are assigned only by newInstance and must be set before
     * doCreateEvent runs, because doCreateEvent passes validBuildEntity to initView and the click
     * listeners call into callback.
     */
    lateinit var validBuildEntity: PlanStatusAndValidEntity.Data
    lateinit var projectId: String
    lateinit var projectType: String
    lateinit var callback: AiViewCallback
    /**
     * Assigned in doCreateEvent. Its scrolled flag is switched to match whether the in-progress
     * panel cl_ing_view is showing.
     */
    var viewAsv: AutoScrollView? = null


    private var viewModel: AiViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_error
    }


    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        // The ViewModel is taken from the hosting activity's store, so it is the same instance any
        // other fragment of that activity gets for AiViewModel.
        viewModel = ViewModelProviders.of(activity!!).get(AiViewModel::class.java)
        view!!.findViewById<TextView>(R.id.tv_open_ai_task).setOnClickListener {
            // Passing false sends isPlanClose = 0 to the switch endpoint, which turns the plan on
            // rather than closing it.
            openAiTask(false)
        }
        view.findViewById<TextView>(R.id.tv_fk_null_back).setOnClickListener {
            callback.gotoBack()
        }
        view.findViewById<TextView>(R.id.tv_fk_null_goto_new_task).setOnClickListener {
            callback.newTask()
        }
        viewAsv = view.findViewById(R.id.view_asv);
        viewAsv!!.setPeriod(8000);
        viewAsv!!.setType(1);

        // The GIF address is the configured base from AppConfig.youpyComment with the fixed path
        // "/ai-task.gif" appended.
        Glide.with(context!!).load(AppConfig.youpyComment + "/ai-task.gif")
            .into(view.findViewById<ImageView>(R.id.iv_gif_view))

        // This call comes last because the status-1 branch of initView dereferences viewAsv, which
        // is only assigned a few lines above.
        initView(validBuildEntity, view)

    }

    /**
     * A null bean returns without touching the layout. A planStatus outside 0 to 3, or a null one,
     * matches no branch and leaves the views as inflated.
     */
    fun initView(bean: PlanStatusAndValidEntity.Data?, view: View) {
        if (bean == null) {
            return
        }
        if (bean.planStatus == 0) {
            //判断计划是否生成过 0 未生成
            createPlan(view)
        } else if (bean.planStatus == 1) {
            //1生成中，则展示提示，稍后查询计划是否生成完成
            view.findViewById<LinearLayout>(R.id.cl_ing_view).visibility = View.VISIBLE
            viewAsv!!.setScrolled(false)
            // A check runs after 10 s. getPlanStatusAndValid schedules another check while the
            // status stays 1.
            postDelayed({
                getPlanStatusAndValid(view)
            }, 10000)
        } else if (bean.planStatus == 2) {
            //2已生成，则查询计划开关状态
            SwitchPlanStatus(view)
        } else if (bean.planStatus == 3) {
            //3失败（计划生成失败，无法走AI拜访可新建任务），统一当做未生成过处理 动态展示
            createPlan(view)
        }

    }

    private fun SwitchPlanStatus(view: View) {
        Kalle.post(UrlConfig.getSwitchPlanStatus)
            .param("projectId", projectId)
            .perform(object : SimpleCallback<SwitchPlanStatusEntity>() {
                override fun onResponse(response: SimpleResponse<SwitchPlanStatusEntity, String>?) {
                    if (response!!.isSucceed) {
                        if (response.succeed().data != null) {
                            // The data class copy keeps every other field of the snapshot and
                            // replaces only isPlanClose and id. A null id in the response becomes
                            // 0, so a later openAiTask sends id 0 rather than failing on id!!.
                            validBuildEntity = validBuildEntity.copy(
                                isPlanClose = response.succeed().data?.isPlanClose,
                                id = response.succeed().data?.id ?: 0
                            )
                            // Only isPlanClose == 1 changes the screen. It shows the closed panel
                            // with the open button and hides the empty-plan panel. A value of 0 or
                            // null leaves the views unchanged.
                            if (validBuildEntity.isPlanClose == 1) {
                                view.findViewById<LinearLayout>(R.id.cl_ing_view).visibility = View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_close_view).visibility =
                                    View.VISIBLE
                                view.findViewById<TextView>(R.id.tv_open_ai_task).visibility =
                                    View.VISIBLE
                                view.findViewById<LinearLayout>(R.id.ll_fk_null_view).visibility =
                                    View.GONE
                                view.findViewById<TextView>(R.id.tv_conent).text = "暂无数据"
                                view.findViewById<TextView>(R.id.tv_conent_message).text =
                                    "你已关闭计划，如需请开启智能拜访计划"
                            }
                        }
                    }
                }

                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }
            })
    }
    /**
     * The switch request is built inside the lambda handed to RxDialogTitleMessageClear, so
     * calling openAiTask only shows the dialog. Nothing is sent until the dialog invokes that
     * lambda.
     */
    private fun openAiTask(close: Boolean) {
        val clear =
            RxDialogTitleMessageClear(context) {
                Kalle.post(UrlConfig.setSwitchPlan)
                    .param("id", validBuildEntity.id!!)
                    .param("isPlanClose", if (close) 1 else 0)
                    .perform(object : SimpleCallback<CommonModel>() {
                        override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                            if (response!!.isSucceed) {
                                // Only a successful response leaves the screen, through
                                // callback.openAi(). A failed response just closes the progress
                                // dialog in onEnd.
                                callback.openAi()
                            }
                        }

                        override fun onStart() {
                            super.onStart()
                            showProgressDialog()
                        }

                        override fun onEnd() {
                            super.onEnd()
                            closeProgressDialog()
                        }
                    })
            }
        clear.setTitle("提示")
        clear.setContent("是否确认开启计划")
        clear.setRitContent("确认")
        clear.setLeftContent("取消")
        // The dialog cannot be dismissed with back or an outside tap, so the user must choose one
        // of its two buttons.
        clear.setCancelable(false)
        clear.show()
    }
    /**
     * Asks the server to create a plan and reacts to the status it returns. 0 shows the empty-plan
     * message with the new-task option, 2 hands off to openAi, 1 starts polling, and 3 retries
     * once through createPlanAgin.
     */
    private fun createPlan(view: View) {
        Kalle.post(UrlConfig.createPlan)
            .param("projectId", projectId)
            .perform(object : SimpleCallback<CreatePlanEntity>() {
                override fun onResponse(response: SimpleResponse<CreatePlanEntity, String>?) {
                    if (response!!.isSucceed) {
                        // A missing body, missing data or null planStatus ends the handler with no
                        // view change. The later data!! is therefore reached only when data is
                        // present.
                        if (response.succeed()?.data?.planStatus == null) {
                            return
                        }
                        response.succeed().data!!.run {
                            if (planStatus == 0) {
                                view.findViewById<LinearLayout>(R.id.cl_ing_view).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_close_view).visibility =
                                    View.VISIBLE
                                view.findViewById<TextView>(R.id.tv_open_ai_task).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_fk_null_view).visibility =
                                    View.VISIBLE
                                view.findViewById<TextView>(R.id.tv_conent).text = "暂无拜访计划"
                                view.findViewById<TextView>(R.id.tv_conent_message).text =
                                    "原有计划与您提交的任务经系统检测已不符合风控要求无法继续执行，您可以手动新建任务"
                            } else if (planStatus == 2) {
                                //调整计划
                                callback.openAi()
                            } else if (planStatus == 1) {
                                view.findViewById<LinearLayout>(R.id.cl_ing_view).visibility =
                                    View.VISIBLE
                                view.findViewById<LinearLayout>(R.id.ll_close_view).visibility =
                                    View.GONE
                                // The first status check is scheduled 10 s later. From then on,
                                // getPlanStatusAndValid keeps rescheduling itself while the server
                                // still answers 1.
                                postDelayed({
                                    getPlanStatusAndValid(view)
                                }, 10000)
                            } else if (planStatus == 3) {
                                view.findViewById<LinearLayout>(R.id.cl_ing_view).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_close_view).visibility =
                                    View.GONE
                                view.findViewById<TextView>(R.id.tv_open_ai_task).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_fk_null_view).visibility =
                                    View.GONE
                                // The retry is posted rather than called directly, so it starts
                                // after this callback finishes. Because createPlanAgin answers
                                // status 3 with a dialog instead of another retry, one chain sends
                                // at most two create requests. For example, 3 then 3 ends at the
                                // failure dialog.
                                post {
                                    createPlanAgin(view)
                                }
                            }
                        }
                    }
                }

                override fun onStart() {
                    super.onStart()
                    view.findViewById<LinearLayout>(R.id.cl_ing_view).visibility = View.VISIBLE
                    // The scrolled flag is derived from cl_ing_view's visibility just set above.
                    // It is true while the request is running, and the same expression in onEnd
                    // makes it false.
                    viewAsv!!.setScrolled(view.findViewById<LinearLayout>(R.id.cl_ing_view)
                        .visibility == View.VISIBLE)
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    view.findViewById<LinearLayout>(R.id.cl_ing_view).visibility = View.GONE
                    viewAsv!!.setScrolled(view.findViewById<LinearLayout>(R.id.cl_ing_view)
                        .visibility == View.VISIBLE)
                    closeProgressDialog()
                }
            })
    }

    /**
     * Repeats the createPlan request and the branches for statuses 0, 1 and 2 unchanged. It
     * differs in two ways: status 3 ends in a failure dialog instead of another attempt, and
     * onStart/onEnd toggle only the progress dialog, not cl_ing_view or viewAsv.
     */
    internal fun createPlanAgin(view: View) {
        Kalle.post(UrlConfig.createPlan)
            .param("projectId", projectId)
            .perform(object : SimpleCallback<CreatePlanEntity>() {
                override fun onResponse(response: SimpleResponse<CreatePlanEntity, String>?) {
                    if (response!!.isSucceed) {
                        if (response.succeed()?.data?.planStatus == null) {
                            return
                        }
                        response.succeed().data!!.run {
                            if (planStatus == 0) {
                                view.findViewById<LinearLayout>(R.id.cl_ing_view).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_close_view).visibility =
                                    View.VISIBLE
                                view.findViewById<TextView>(R.id.tv_open_ai_task).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_fk_null_view).visibility =
                                    View.VISIBLE
                                view.findViewById<TextView>(R.id.tv_conent).text = "暂无拜访计划"
                                view.findViewById<TextView>(R.id.tv_conent_message).text =
                                    "原有计划与您提交的任务经系统检测已不符合风控要求无法继续执行，您可以手动新建任务"
                            } else if (planStatus == 2) {
                                //调整计划
                                callback.openAi()
                            } else if (planStatus == 1) {
                                view.findViewById<LinearLayout>(R.id.cl_ing_view).visibility =
                                    View.VISIBLE
                                view.findViewById<LinearLayout>(R.id.ll_close_view).visibility =
                                    View.GONE
                                postDelayed({
                                    getPlanStatusAndValid(view)
                                }, 10000)
                            } else if (planStatus == 3) {
                                view.findViewById<LinearLayout>(R.id.cl_ing_view).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_close_view).visibility =
                                    View.GONE
                                view.findViewById<TextView>(R.id.tv_open_ai_task).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_fk_null_view).visibility =
                                    View.GONE

                                // All four panels are hidden before the dialog appears, so the
                                // dialog is the only thing left to act on.
                                var dialog =
                                    ToastDialog(context)
                                // The dialog's callback leaves through callback.gotoBack().
                                // Together with setCancelable(false) and setShow_x(false), this
                                // leaves the button as the only way out.
                                dialog.setCallback {
                                    callback.gotoBack()
                                }
                                dialog.setTitle("提示")
                                dialog.setMessage("计划生成失败")
                                dialog.setButtonText("返回")
                                dialog.setCancelable(false)
                                dialog.setShow_x(false)
                                dialog.show()
                            }
                        }
                    }
                }

                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }
            })
    }

    /**
     * Polls the plan status with both projectId and projectType. It is reached from the 10 s
     * delays in initView, createPlan, createPlanAgin and from itself. Each answer of 1 schedules
     * one more call, so the loop ends only when the server reports 0, 2 or 3, or a request fails.
     */
    internal fun getPlanStatusAndValid(view: View) {
        Kalle.post(UrlConfig.getPlanStatusAndValid)
            .param("projectId", projectId)
            .param("projectType", projectType)
            .perform(object : SimpleCallback<PlanStatusAndValidEntity>() {
                override fun onResponse(response: SimpleResponse<PlanStatusAndValidEntity, String>?) {
                    if (response!!.isSucceed) {
                        // Unlike the create handlers, there is no null check on data here before
                        // the run block.
                        response.succeed().data!!.run {
                            // Status 0 and status 3 produce the same empty-plan panel with the
                            // new-task option in this method. Here, a failed plan is never
                            // retried; it is shown like an absent one.
                            if (planStatus != null && planStatus == 0) {
                                view.findViewById<LinearLayout>(R.id.cl_ing_view).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_close_view).visibility =
                                    View.VISIBLE
                                view.findViewById<TextView>(R.id.tv_open_ai_task).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_fk_null_view).visibility =
                                    View.VISIBLE
                                view.findViewById<TextView>(R.id.tv_conent).text = "暂无拜访计划"
                                view.findViewById<TextView>(R.id.tv_conent_message).text =
                                    "原有计划与您提交的任务经系统检测已不符合风控要求无法继续执行，您可以手动新建任务"
                            } else if (planStatus == 2) {
                                //调整计划
                                callback.openAi()
                            } else if (planStatus == 1) {
                                // Status 1 shows the in-progress panel and schedules another
                                // check after 10 s.
                                view.findViewById<LinearLayout>(R.id.cl_ing_view).visibility =
                                    View.VISIBLE
                                view.findViewById<LinearLayout>(R.id.ll_close_view).visibility =
                                    View.GONE
                                // Re-entering this method is what repeats the poll. For example,
                                // answers 1, 1, 2 give three requests about 10 s apart and then a
                                // call to callback.openAi().
                                postDelayed({
                                    getPlanStatusAndValid(view)
                                }, 10000)
                            } else if (planStatus == 3) {
                                view.findViewById<LinearLayout>(R.id.cl_ing_view).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_close_view).visibility =
                                    View.VISIBLE
                                view.findViewById<TextView>(R.id.tv_open_ai_task).visibility =
                                    View.GONE
                                view.findViewById<LinearLayout>(R.id.ll_fk_null_view).visibility =
                                    View.VISIBLE
                                view.findViewById<TextView>(R.id.tv_conent).text = "暂无拜访计划"
                                view.findViewById<TextView>(R.id.tv_conent_message).text =
                                    "原有计划与您提交的任务经系统检测已不符合风控要求无法继续执行，您可以手动新建任务"
                            }
                        }
                    }
                }

                override fun onStart() {
                    super.onStart()
                    showProgressDialog()
                }

                override fun onEnd() {
                    super.onEnd()
                    closeProgressDialog()
                }
            })
    }

    /**
     * newInstance is the only shown place that fills the lateinit fields. Building the fragment
     * any other way leaves them unset when doCreateEvent reads them.
     */
    companion object {
        /**
         * @param projectId  任务id
         */
        fun newInstance(
            validBuildEntity: PlanStatusAndValidEntity.Data,
            projectId: String,
            projectType: String,
            callback: AiViewCallback
        ): AiErrorFragment {
            // The values are stored as plain fields, not in the fragment's arguments Bundle.
            val aiErrorFragment = AiErrorFragment()
            aiErrorFragment.validBuildEntity = validBuildEntity
            aiErrorFragment.projectId = projectId
            aiErrorFragment.projectType = projectType
            aiErrorFragment.callback = callback
            return aiErrorFragment
        }
    }
}
