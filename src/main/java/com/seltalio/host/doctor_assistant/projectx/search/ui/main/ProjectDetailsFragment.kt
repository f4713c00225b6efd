/*
 * Shows one project's details as a stacked list of sections and runs the actions a user starts
 * from the bottom button. initView builds a VirtualLayoutManager and a DelegateAdapter holding
 * section headers plus info, participant, requirement and button adapters. getProjectDetail fills
 * those adapters each time the activity-scoped ProjectDetailsViewModel publishes a
 * ProjectInfoBean.Data. The bottom button calls OnBottomBtnClick, which starts either the
 * settle-in check (ruzhu, leading to dialogs, certification screens or zhixing) or the undertake
 * flow (chengjie), which opens a Flutter page and waits on request code 10001. Both flows read
 * projectId and viewCallback, which newInstance sets, and the button adapter's baseModel, which
 * getProjectDetail fills.
 */
package com.seltalio.host.doctor_assistant.projectx.search.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.PluginApi
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.dialog.SimpleDialog_1
import com.seltalio.host.doctor_assistant.dialog.ToastDialog
import com.seltalio.host.doctor_assistant.imageLoad.engine.GlideEngine
import com.seltalio.host.doctor_assistant.listener.UserCheckFilterInterface
import com.seltalio.host.doctor_assistant.listener.UserDetailInterface
import com.seltalio.host.doctor_assistant.listener.project.ProjectContentCallback
import com.seltalio.host.doctor_assistant.mine.StatusSelectActivity
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.proietx.LimitDept
import com.seltalio.host.doctor_assistant.model.project_info.ProjectInfoBean
import com.seltalio.host.doctor_assistant.model.task.ProjectSettledInBean
import com.seltalio.host.doctor_assistant.model.user.AuthStatusEnum
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.seltalio.host.doctor_assistant.projectx.InviteInForProjectActivity
import com.seltalio.host.doctor_assistant.projectx.dialog.ProjectKeshiDialog
import com.seltalio.host.doctor_assistant.projectx.dialog.YuanquIndividualDialog
import com.seltalio.host.doctor_assistant.projectx.search.callback.ProjectDetailsCallback
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatActivity
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatMessageActivity
import com.seltalio.host.doctor_assistant.viewModel.BottomBtnXAdapter
import com.seltalio.host.doctor_assistant.viewModel.OnBottomBtnXAdapterInter
import com.seltalio.host.doctor_assistant.viewModel.ProjectBaseInfoAdpapter
import com.seltalio.host.doctor_assistant.viewModel.ProjectInfoLineAdapter
import com.seltalio.host.doctor_assistant.viewModel.ProjectParticipateAdapter
import com.seltalio.host.doctor_assistant.viewModel.ProjectUndertakeAdapter
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.seltalio.plugin.flutter.SFlutterActivity
import com.seltalio.plugin.wallet.dialog.RxDialogChooseZizhiImage
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.luck.picture.lib.engine.ImageEngine
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

import java.util.LinkedList

/**
 * Acts as the bottom button's listener: BottomBtnXAdapter is built with this fragment and reports
 * taps through OnBottomBtnClick.
 */
class ProjectDetailsFragment: BaseFragment(), OnBottomBtnXAdapterInter {

    private lateinit var layoutManager: VirtualLayoutManager
    private lateinit var delegateAdapter: DelegateAdapter
    /**
     * Holds every section adapter in display order; DelegateAdapter lays them out top to bottom in
     * the order they were added.
     */
    private val adapters: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList<DelegateAdapter.Adapter<*>>()
    /**
     * Taken from the activity's ViewModelProviders scope, so any fragment of the same activity
     * gets this same instance and its projectInfoBean.
     */
    lateinit var viewModel: ProjectDetailsViewModel
    /**
     * Stays -1 unless newInstance sets it; ruzhu, ruzhu_zrr, zhixing and the notifyRegister
     * request all send this value.
     */
    private var projectId = -1
    /**
     * Must be set (newInstance does this) before the user taps tv_back, which calls upDataInfo on
     * it.
     */
    lateinit var viewCallback: ProjectDetailsCallback
    var dialogChooseImage: RxDialogChooseZizhiImage? = null
    var adapterBottomBtn: BottomBtnXAdapter? = null
    /**
     * Reassigned once per header in initView, so after setup it points only to the last header;
     * the earlier headers stay reachable through adapters.
     */
    private var adapterLine: ProjectInfoLineAdapter?=null
    private var adapterBaseInfo: ProjectBaseInfoAdpapter?=null
    private var adapterParticipate: ProjectParticipateAdapter?=null
    private var adapterUndertake: ProjectUndertakeAdapter?=null
    private var  zizhiIndex = 0 //从事专业资质
    lateinit var imageEngine: ImageEngine

    override fun doCreateEvent(view: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)

        // initView runs before the observer is registered, because getProjectDetail dereferences
        // the section adapters with !! and they exist only after initView.
        viewModel= ViewModelProviders.of(requireActivity())[ProjectDetailsViewModel::class.java]

        initView(requireView())

        // tv_back hides the success panel that onActivityResult shows and asks the host to reload
        // the project through viewCallback.
        requireView().findViewById<TextView>(R.id.tv_back).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ll_chenggong).setVisibility(View.GONE)
            viewCallback.upDataInfo()
        }

        // Each new ProjectInfoBean.Data, or null, is pushed into all four data-bearing adapters.
        viewModel.projectInfoBean.observe(this, Observer {
            getProjectDetail(it)
        })

        imageEngine = GlideEngine.createGlideEngine()
    }

    /**
     * Clears adapters first, so calling this again rebuilds the section list instead of appending
     * a second copy.
     */
    fun initView(root: View){
        layoutManager =  VirtualLayoutManager(requireContext())

        root.findViewById<RecyclerView>(R.id.root_view).setLayoutManager(layoutManager)

        delegateAdapter = DelegateAdapter(layoutManager)
        root.findViewById<RecyclerView>(R.id.root_view).setAdapter(delegateAdapter)

        adapters.clear()

        //项目信息
        adapterLine = ProjectInfoLineAdapter(context, "项目信息")
        adapters.add(adapterLine!!)
        adapterBaseInfo = ProjectBaseInfoAdpapter(requireContext())
        adapters.add(adapterBaseInfo!!)
        //参与企业
        adapterLine = ProjectInfoLineAdapter(context, "参与企业")
        adapters.add(adapterLine!!)
        adapterParticipate = ProjectParticipateAdapter(requireContext())
        adapters.add(adapterParticipate!!)
        //承接方要求
        adapterLine = ProjectInfoLineAdapter(context, "承接方要求")
        adapters.add(adapterLine!!)
        // The null argument is passed through as given; the callback opens ProjectKeshiDialog at
        // the bottom of the screen with whatever dept list the adapter hands over, which may be
        // null.
        adapterUndertake = ProjectUndertakeAdapter(
                requireContext(),
                null,
                object : ProjectContentCallback {
                    override fun keshiInfoCallback(limitDeptList: List<LimitDept>?) {
                        ProjectKeshiDialog(requireContext(),1f, Gravity.BOTTOM,limitDeptList).show()
                    }
                }
        )
        adapters.add(adapterUndertake!!)

        //底部按钮
        adapterBottomBtn = BottomBtnXAdapter(requireContext(), this, null)
        adapters.add(adapterBottomBtn!!)

        // Setting the list and notifying once makes all sections appear at the same time, empty
        // until getProjectDetail supplies data.
        delegateAdapter.setAdapters(adapters)
        delegateAdapter.notifyDataSetChanged()
    }

    //项目基本信息
    fun getProjectDetail(bean: ProjectInfoBean.Data?){
        adapterBaseInfo!!.bean = bean
        adapterBaseInfo!!.notifyDataSetChanged()

        //参与企业
        adapterParticipate!!.bean = bean
        adapterParticipate!!.notifyDataSetChanged()

        //承接方要求
        adapterUndertake!!.bean = bean
        adapterUndertake!!.notifyDataSetChanged()

        //底部按钮
        adapterBottomBtn!!.baseModel = bean
        adapterBottomBtn!!.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_project_details
    }

    /**
     * A null bean or a null underStatus becomes -1 and shows the unknown-status toast. 3 goes
     * through App.checkFilter and runs ruzhu only if onLegitimate is called back. 1 runs chengjie.
     * Any other value does nothing.
     */
    override fun OnBottomBtnClick(bean: ProjectInfoBean.Data?) {
        when (bean?.underStatus?:-1) {
            3 -> {  //入驻
                App.get().checkFilter(object: UserCheckFilterInterface {
                    override fun onLegitimate() {
                        ruzhu()
                    }
                })
            }
            -1 -> EToast.showToast("未知状态")

            1 -> {
                chengjie()
            }

        }
    }

    /**
     * Asks the server whether the user may settle into projectId and acts on the first matching
     * result, in this order: code -400 shows doIllegal; userEntAgentValid with isPopover true
     * shows doUserEntAgentValid; code -301 shows doYuquIndividual; a settledIn value opens
     * InviteInForProjectActivity; otherwise the occupation-auth status decides. A null succeed()
     * body does nothing.
     */
    fun ruzhu(){
        Kalle.get(UrlConfig.projectVerification)
                .param("projectId", projectId)
                .perform(object: SimpleCallback<ProjectSettledInBean>(){
                    override fun onResponse(response: SimpleResponse<ProjectSettledInBean, String>?) {
                        if (response!!.succeed()!=null){
                            if (!response.succeed().data?.code.isNullOrBlank() && response.succeed().data?.code == "-400"){
                                doIllegal(response.succeed().data?.message ?: "")
                                return
                            }

                            // Checked before -301 and settledIn, so a pending popover stops this
                            // round, and the dialog's buttons continue through ruzhu_zrr.
                            if (response.succeed().data!!.userEntAgentValid!=null && response.succeed().data!!.userEntAgentValid?.isPopover == true ){
                                doUserEntAgentValid(response.succeed()?.data?.userEntAgentValid!!)
                                return
                            }

                            if (!response.succeed().data?.code.isNullOrBlank() &&response.succeed().data?.code == "-301"){
                                doYuquIndividual(response.succeed().data?.message ?: "")
                                return
                            }

                            if (response.succeed()?.data?.settledIn != null){
                                val idata =  response.succeed()?.data?.settledIn
                                val intent = Intent(requireContext(), InviteInForProjectActivity::class.java)
                                // Uses the projectId returned in settledIn, not this fragment's
                                // field.
                                intent.putExtra("projectId", idata!!.projectId)
                                startActivity(intent)
                            }else{
                                // A null occupationAuth is treated the same as authStatus 2 and
                                // goes straight to zhixing.
                                if (response.succeed()?.data?.occupationAuth != null){
                                    // 职业证件
                                    val occupationAuth = response.succeed()?.data?.occupationAuth!!
                                    when(occupationAuth.authStatus){
                                        2->{
                                            zhixing()
                                        }
                                        0->{
                                            // For authStatus 0, the certification screen gets id
                                            // -1 when none is returned and authentication 1 when
                                            // no mode is returned, for example id null and mode
                                            // null give extras -1 and 1.
                                            val id = occupationAuth.id ?: -1
                                            val authentication = occupationAuth.occupationAuthMode ?: 1
                                            val intent = Intent(getContext(), ProfessCertificatActivity::class.java)
                                            intent.putExtra("id",id)
                                            intent.putExtra("authentication",authentication)
                                            intent.putExtra("source",1)
                                            getContext()!!.startActivity(intent)
                                        }

                                        3->{
                                            val intent = Intent(getContext(), ProfessCertificatMessageActivity::class.java)
                                            intent.putExtra("source",1)
                                            getContext()!!.startActivity(intent)
                                        }

                                        1->{
                                            val intent = Intent(getContext(), ProfessCertificatMessageActivity::class.java)
                                            intent.putExtra("source",1)
                                            getContext()!!.startActivity(intent)
                                        }

                                        else ->{
                                            EToast.showToast("审核状态出现错误")
                                        }
                                    }

                                }else{
                                    zhixing()
                                }
                            }
                        }
                    }

                    // onStart and onEnd show and close the progress dialog around the request.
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
     * Same request and handling as ruzhu but without the userEntAgentValid popover check. Because
     * of that, rerunning it from that dialog cannot reopen the same popover, and it goes straight
     * to -400, -301, settledIn and the occupation-auth checks.
     */
    fun ruzhu_zrr(){
        Kalle.get(UrlConfig.projectVerification)
                .param("projectId", projectId)
                .perform(object: SimpleCallback<ProjectSettledInBean>(){
                    override fun onResponse(response: SimpleResponse<ProjectSettledInBean, String>?) {
                        if (response!!.succeed()!=null){

                            if (!response.succeed().data?.code.isNullOrBlank() && response.succeed().data?.code == "-400"){
                                doIllegal(response.succeed().data?.message ?: "")
                                return
                            }

                            if (!response.succeed().data?.code.isNullOrBlank() &&response.succeed().data?.code == "-301"){
                                doYuquIndividual(response.succeed().data?.message ?: "")
                                return
                            }

                            if (response.succeed()?.data?.settledIn != null){
                                val idata =  response.succeed()?.data?.settledIn
                                val intent = Intent(requireContext(), InviteInForProjectActivity::class.java)
                                intent.putExtra("projectId", idata!!.projectId)
                                startActivity(intent)
                            }else{
                                if (response.succeed()?.data?.occupationAuth != null){
                                    // 职业证件
                                    val occupationAuth = response.succeed()?.data?.occupationAuth!!
                                    when(occupationAuth.authStatus){
                                        2->{
                                            zhixing()
                                        }
                                        0->{
                                            val id = occupationAuth.id ?: -1
                                            val authentication = occupationAuth.occupationAuthMode ?: 1
                                            val intent = Intent(getContext(), ProfessCertificatActivity::class.java)
                                            intent.putExtra("id",id)
                                            intent.putExtra("authentication",authentication)
                                            intent.putExtra("source",1)
                                            getContext()!!.startActivity(intent)
                                        }

                                        3->{
                                            val intent = Intent(getContext(), ProfessCertificatMessageActivity::class.java)
                                            intent.putExtra("source",1)
                                            getContext()!!.startActivity(intent)
                                        }

                                        1->{
                                            val intent = Intent(getContext(), ProfessCertificatMessageActivity::class.java)
                                            intent.putExtra("source",1)
                                            getContext()!!.startActivity(intent)
                                        }

                                        else ->{
                                            EToast.showToast("审核状态出现错误")
                                        }
                                    }

                                }else{
                                    zhixing()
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
     * Reads the type and name from baseModel, so it relies on getProjectDetail having run. Without
     * data it sends -1 as the type and the fallback name, and projectId goes out as a string, for
     * example 42 becomes "42".
     */
    fun zhixing() {
        var projectType= adapterBottomBtn?.baseModel?.projectType?:-1
        var projectName= adapterBottomBtn?.baseModel?.projectName?:""
        PluginApi.builder()
                .openTools(requireActivity(), projectType, projectId.toString(), projectName)
        }

    //承接
    fun chengjie() {
        // Runs only after the user detail arrives. A status other than AuthStatusEnum.UnStatus
        // sends the undertake request, while an unset status opens StatusSelectActivity so the
        // user picks one first.
        App.get().getUserDetail(false, object: UserDetailInterface {
            override fun getUserData(user: userDetail.Data) {
                if (user.authStatus != AuthStatusEnum.UnStatus.status) {
                    // Sends the id from baseModel, not the fragment's projectId field, and -1 when
                    // no project data has been loaded.
                    Kalle.post(UrlConfig.undertakeProjectJfz)
                            .param("projectId", adapterBottomBtn?.baseModel?.id ?: -1)
                            .perform(object: SimpleCallback<CommonModel>(){
                                override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                                    // A failed response does nothing and shows no message.
                                    if (response!!.isSucceed){
                                        val map = hashMapOf<String, Any?>("projectId" to (adapterBottomBtn?.baseModel?.id ?: -1).toString())
                                        // The Flutter page runs on a cached engine that is kept
                                        // when the activity closes. It gets the project id as a
                                        // string under "projectId", and its result comes back
                                        // through onActivityResult with code 10001.
                                        val intent = FlutterBoostActivity.CachedEngineIntentBuilder(SFlutterActivity::class.java)
                                            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                                            .destroyEngineWithActivity(false)
                                            .url("FN_ProjectUnderTakeTopicView")
                                            .urlParams(map)
                                            .build(requireContext())
                                        startActivityForResult(intent, 10001)
                                    }
                                }
                            })

                } else {
                    startActivity(Intent(getContext(), StatusSelectActivity::class.java))
                }
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 10001 from the undertake page is handled. The page must
        // return a Map under "ActivityResult" whose "pop" entry is a Boolean true for the success
        // panel to show.
        if (resultCode==Activity.RESULT_OK && requestCode==10001){
            try {
                if (data!=null){
                    val map = data.getSerializableExtra("ActivityResult") as Map<String, Any>
                    val flag = map["pop"] as Boolean
                    if (flag){
                        requireView().findViewById<LinearLayout>(R.id.ll_chenggong).setVisibility(View.VISIBLE)
                    }
                }

            }catch (e: Exception){}
        }
    }


    companion object{
        /**
         * Sets the fields directly on the new instance instead of through fragment arguments.
         */
        fun newInstance(projectId: Int, viewCallback: ProjectDetailsCallback): ProjectDetailsFragment{
            val fragment = ProjectDetailsFragment()
            fragment.projectId = projectId
            fragment.viewCallback = viewCallback
            return fragment
        }
    }

    /**
     * Shows the server message with the phone number from App's uiConfig, put in brackets.
     * gotoMessage opens the dialer with that number prefilled, and ACTION_DIAL leaves the user to
     * place the call.
     */
    fun doYuquIndividual(message: String) {
        val dialog = YuanquIndividualDialog(requireContext()!!)
        dialog!!.setCallback(object : YuanquIndividualDialog.YuanquIndividualDialogCallback {
            override fun gotoMessage() {
                val intent = Intent()
                intent.action = Intent.ACTION_DIAL
                intent.data = Uri.parse("tel:${App.get().uiConfig!!.tel!!.content}")
                startActivity(intent)


            }

            override fun gotoKnow() {
                dialog.cancel()
            }
        })
        dialog.setTitle(message)
        dialog.setPhone("【${App.get().uiConfig!!.tel!!.content}】")
        dialog.show()
    }

    /**
     * Shows the server's violation message in a one-button dialog, and the button only cancels it.
     */
    fun doIllegal(message: String) {
        val dialog = ToastDialog(context)
        dialog.setTitle("违规提醒")
        dialog.setMessage(message)
        dialog.setButtonText("知道了")
        dialog.setCallback(object : ToastDialog.ToastDialogCallback {
            override fun btnOnClick() {
                dialog.cancel()
            }
        })
        dialog!!.show()
    }

    /**
     * Returns early when isPopover is false. The dialog content and actions depend on regStatus. 1
     * offers agree, which posts notifyRegister and reruns ruzhu_zrr on success. 2 and 6 rerun
     * ruzhu_zrr on confirm. 3, 4 and -1 only set text with no callback. Any other value shows the
     * dialog with just its title.
     */
    fun doUserEntAgentValid(validData: ProjectSettledInBean.BeanData.UserEntAgentValid) {
        if (!validData.isPopover!!) {
            return
        }
        var dialog = SimpleDialog_1(context)
        dialog.setTitleTxt("提示")
        dialog.setShowClose(false)
        when (validData.regStatus) {
            1 -> {
                dialog.setConentTxt(getString(R.string.gt_zrr))
                dialog.setConentMessageTxt(getString(R.string.gt_zrr_message))
                dialog.setRitTxt("同意")
                dialog.setLeftTxt("关闭")
                dialog.setCallback(object : SimpleDialog_1.SimpleDialogCallback {
                    // The agree button registers the user for projectId as a string and, only if
                    // that succeeds, repeats the settle-in check without the popover step.
                    override fun ritClick() {
                        //用户点击同意后，进行被邀请操作
                        Kalle.post(UrlConfig.notifyRegister)
                                .param("projectId", projectId.toString())
                                .perform(object : SimpleCallback<CommonModel>() {
                                    override fun onResponse(response: SimpleResponse<CommonModel, String>?) {
                                        if (response!!.isSucceed) {
                                            ruzhu_zrr()
                                        }
                                    }

                                    override fun onStart() {
                                        super.onStart()
                                        showProgressDialog()
                                    }

                                    override fun onEnd() {
                                        closeProgressDialog()
                                        super.onEnd()
                                    }
                                })
                    }

                    // The close button's callback does nothing, so the registration request is
                    // never sent.
                    override fun leftClick() {}
                })
            }
            2 -> {
                dialog.setConentTxt(getString(R.string.gt_zrr_ing_first))
                dialog.setRitTxt("确定")
                dialog.setCallback(object : SimpleDialog_1.SimpleDialogCallback {
                    override fun ritClick() {
                        ruzhu_zrr()
                    }

                    override fun leftClick() {}
                })
            }
            6 -> {
                dialog.setConentTxt(getString(R.string.gt_zrr_fan))
                dialog.setRitTxt("确定")
                dialog.setCallback(object : SimpleDialog_1.SimpleDialogCallback {
                    override fun ritClick() {
                        ruzhu_zrr()
                    }

                    override fun leftClick() {}
                })
            }
            3 -> {
                dialog.setConentTxt(getString(R.string.gt_zrr_ing))
                dialog.setRitTxt("确定")
                dialog.show()
            }
            4 -> {
                dialog.setConentTxt(getString(R.string.gt_zrr_ing))
                dialog.setRitTxt("确定")
                dialog.show()
            }
            -1 -> {
                dialog.setConentTxt(getString(R.string.gt_zrr_over))
                dialog.setRitTxt("我知道了")
            }
        }
        // Shows the dialog for every regStatus, including values no branch handles.
        dialog.show()
    }

}
