/*
 * Shows a project's procedure steps above a bottom action button and runs the actions that button
 * starts. The activity-scoped ProjectDetailsViewModel feeds two LiveData streams: the flow list
 * goes into ProjectInfoProcedureXAdapter, and the project data goes into
 * BottomBtnXAdapter.baseModel, which later actions read for the project id, type and name. A
 * button click is routed by underStatus either to chengjie or, through a filter, to ruzhu.
 * chengjie undertakes the project and opens a Flutter page whose result can reveal a success view.
 * ruzhu asks the server to verify the project and, from the reply, shows a violation,
 * agent-registration or contact dialog, opens an invitation or certification screen, or opens the
 * project's tools through zhixing.
 */
package com.seltalio.host.doctor_assistant.projectx.search.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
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
import com.seltalio.host.doctor_assistant.listener.UserCheckFilterInterface
import com.seltalio.host.doctor_assistant.listener.UserDetailInterface
import com.seltalio.host.doctor_assistant.mine.StatusSelectActivity
import com.seltalio.host.doctor_assistant.model.CommonModel
import com.seltalio.host.doctor_assistant.model.project_info.ProjectInfoBean
import com.seltalio.host.doctor_assistant.model.task.ProjectSettledInBean
import com.seltalio.host.doctor_assistant.model.user.AuthStatusEnum
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.seltalio.host.doctor_assistant.projectx.InviteInForProjectActivity
import com.seltalio.host.doctor_assistant.projectx.dialog.YuanquIndividualDialog
import com.seltalio.host.doctor_assistant.projectx.view.ProjectInfoProcedureXAdapter
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatActivity
import com.seltalio.host.doctor_assistant.user.certification.ProfessCertificatMessageActivity
import com.seltalio.host.doctor_assistant.viewModel.BottomBtnXAdapter
import com.seltalio.host.doctor_assistant.viewModel.OnBottomBtnXAdapterInter
import com.seltalio.plugin.afinal.alert.EToast
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.seltalio.plugin.flutter.SFlutterActivity
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import java.util.ArrayList
import java.util.LinkedList

/**
 * Implements OnBottomBtnXAdapterInter because initView passes this fragment to BottomBtnXAdapter,
 * which calls OnBottomBtnClick when its button is tapped.
 */
class ProjectProcedureFragment : BaseFragment(),OnBottomBtnXAdapterInter {

    /**
     * Obtained from the activity's ViewModelProvider in doCreateEvent, so it is the same instance
     * that any other component of that activity gets for this class.
     */
    lateinit var viewModel: ProjectDetailsViewModel
    /**
     * Set only by newInstance and -1 otherwise; that value is sent as projectId by ruzhu,
     * ruzhu_zrr, zhixing and the notifyRegister call.
     */
    var projectId = -1
    private var delegateAdapter: DelegateAdapter? = null
    private var layoutManager: VirtualLayoutManager? = null
    private var projectAdapter: ProjectInfoProcedureXAdapter? = null
    /**
     * Its baseModel holds the project data last delivered by projectInfoBean; chengjie and zhixing
     * read id, projectType and projectName from it, falling back to -1 or an empty string while it
     * is still null.
     */
    var adapterBottomBtn: BottomBtnXAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.component_recycler_view
    }

    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(ProjectDetailsViewModel::class.java!!)
        // initView must run before the observers are registered, because both observers
        // dereference projectAdapter and adapterBottomBtn with !!, and those stay null until
        // initView creates them.
        initView(requireView()!!)
        viewModel.projectInfoBean.observe(this, Observer { data ->
                getProjectDetail(data)
        })
        // A null flowList is replaced by an empty list so setList always gets a non-null list; the
        // whole adapter is then redrawn.
        viewModel.ywLiveData.observe(this, Observer { data ->
            projectAdapter!!.setList(data.flowList?:ArrayList())
            projectAdapter!!.notifyDataSetChanged()
        })
    }

    /**
     * Child adapters in display order; DelegateAdapter stacks them one after another, so the
     * procedure rows come before the bottom button.
     */
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()

    fun initView(root: View){
        // The same VirtualLayoutManager instance is given to both the RecyclerView and the
        // DelegateAdapter.
        layoutManager = VirtualLayoutManager(requireContext())
        root.findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager)
        root.findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter
        // Cleared first so that a repeated call does not register a second copy of each child
        // adapter.
        adapters.clear()

        // Starts with an empty list; its rows arrive later from ywLiveData.
        projectAdapter = ProjectInfoProcedureXAdapter(requireContext(), ArrayList<String>())
        adapters.add(projectAdapter!!)

        // Passing this routes button taps to OnBottomBtnClick; its baseModel stays null until
        // getProjectDetail runs.
        adapterBottomBtn = BottomBtnXAdapter(requireContext(),this,null)
        adapters.add(adapterBottomBtn!!)

        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()
    }


    /**
     * The bean may be null, in which case every later read of baseModel uses its fallback value.
     */
    fun getProjectDetail(bean: ProjectInfoBean.Data?){
        adapterBottomBtn!!.baseModel = bean
        adapterBottomBtn!!.notifyDataSetChanged()
    }


    /**
     * A null bean or null underStatus becomes -1 and shows an error toast. 1 goes to chengjie; 3
     * reaches ruzhu only when App.checkFilter calls onLegitimate; any other value does nothing.
     */
    override fun OnBottomBtnClick(bean: ProjectInfoBean.Data?){
        when (bean?.underStatus ?: -1) {
            -1 -> {
                EToast.showToast("未知状态")
            }
            1 -> {
                //查看承接价格
                chengjie()
            }
            3 -> {
                //入组方式
                App.get().checkFilter(object : UserCheckFilterInterface {
                    override fun onLegitimate() {
                        ruzhu()
                    }
                })
            }

        }

    }
    //入组
    fun ruzhu(){
        // Kalle calls onStart before the request and onEnd after it, which show and close the
        // progress dialog around the whole verification.
        Kalle.get(UrlConfig.projectVerification)
            .param("projectId", projectId)
            .perform(object : SimpleCallback<ProjectSettledInBean>() {
                // Checks run in a fixed order and the first match returns: code "-400" opens
                // doIllegal, a userEntAgentValid with isPopover true opens doUserEntAgentValid,
                // code "-301" opens doYuquIndividual. Only then are settledIn, occupationAuth and
                // finally zhixing tried. For example, a reply with code "-301" and the popover
                // flag set opens the agent dialog, not the contact dialog.
                override fun onResponse(response: SimpleResponse<ProjectSettledInBean, String>) {
                    if (response.succeed() != null) {
                        if (response.succeed().data?.code?.isNotBlank() == true
                            && response.succeed().data?.code == "-400"){
                            doIllegal(response.succeed().data?.message?:"")
                            return
                        }

                        if (response.succeed().data?.userEntAgentValid != null && response.succeed().data?.userEntAgentValid!!.isPopover == true){
                            doUserEntAgentValid(response.succeed().data?.userEntAgentValid!!)
                            return
                        }

                        if (response.succeed().data?.code?.isNotBlank() == true
                            && response.succeed().data?.code == "-301"){
                            doYuquIndividual(response.succeed().data?.message?:"")
                            return
                        }


                        // settledIn takes precedence over occupationAuth; the intent carries the
                        // projectId from the server's settledIn object, not this fragment's field.
                        if (response.succeed()?.data?.settledIn != null){
                            val intent = Intent(
                                requireContext(),
                                InviteInForProjectActivity::class.java
                            )
                            intent.putExtra("projectId", response.succeed()?.data?.settledIn!!.projectId)
                            startActivity(intent)
                        }else if (response.succeed()?.data?.occupationAuth != null){
                            //认证未通过
                            when(response.succeed()?.data?.occupationAuth?.authStatus?:-1){
                                0 ->{
                                    val id = response.succeed()?.data?.occupationAuth?.id?:-1
                                    val authentication = response.succeed()?.data?.occupationAuth?.occupationAuthMode?:1//默认专业
                                    val intent = Intent(context, ProfessCertificatActivity::class.java)
                                    intent.putExtra("id", id)
                                    intent.putExtra("authentication", authentication)
                                    intent.putExtra("source", 1)
                                    context!!.startActivity(intent)
                                }
                                1 ->{
                                    val intent = Intent(context, ProfessCertificatMessageActivity::class.java)
                                    intent.putExtra("source", 1)
                                    context!!.startActivity(intent)
                                }
                                3 ->{
                                    val intent = Intent(context, ProfessCertificatMessageActivity::class.java)
                                    intent.putExtra("source", 1)
                                    context!!.startActivity(intent)
                                }
                                2 -> {
                                    zhixing()
                                }
                                else->{
                                    EToast.showToast("审核状态出现错误")
                                }
                            }
                        }else{
                            zhixing()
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


    //入组
    fun ruzhu_zrr(){
        // Repeats ruzhu's verification with the same branches but no userEntAgentValid check. A
        // reply whose popover flag is still set therefore goes on to settledIn, occupationAuth or
        // zhixing instead of reopening the agent dialog that calls this method.
        Kalle.get(UrlConfig.projectVerification)
            .param("projectId", projectId)
            .perform(object : SimpleCallback<ProjectSettledInBean>() {
                override fun onResponse(response: SimpleResponse<ProjectSettledInBean, String>) {
                    if (response.succeed() != null) {
                        if (response.succeed().data?.code?.isNotBlank() == true
                            && response.succeed().data?.code == "-400"){
                            doIllegal(response.succeed().data?.message?:"")
                            return
                        }

                        if (response.succeed().data?.code?.isNotBlank() == true
                            && response.succeed().data?.code == "-301"){
                            doYuquIndividual(response.succeed().data?.message?:"")
                            return
                        }

                        if (response?.succeed()?.data?.settledIn != null){
                            val intent = Intent(
                                requireContext(),
                                InviteInForProjectActivity::class.java
                            )
                            intent.putExtra("projectId",response?.succeed()?.data?.settledIn!!.projectId)
                            startActivity(intent)



                        }else if (response?.succeed()?.data?.occupationAuth != null){
                            //认证未通过
                            when(response?.succeed()?.data?.occupationAuth?.authStatus?:-1){
                                0 ->{
                                    val id = response?.succeed()?.data?.occupationAuth?.id?:-1
                                    val authentication = response?.succeed()?.data?.occupationAuth?.occupationAuthMode?:1//默认专业
                                    val intent = Intent(context, ProfessCertificatActivity::class.java)
                                    intent.putExtra("id", id)
                                    intent.putExtra("authentication", authentication)
                                    intent.putExtra("source", 1)
                                    context!!.startActivity(intent)
                                }
                                1 ->{
                                    val intent = Intent(context, ProfessCertificatMessageActivity::class.java)
                                    intent.putExtra("source", 1)
                                    context!!.startActivity(intent)
                                }
                                3 ->{
                                    val intent = Intent(context, ProfessCertificatMessageActivity::class.java)
                                    intent.putExtra("source", 1)
                                    context!!.startActivity(intent)
                                }
                                2 -> {
                                    zhixing()
                                }
                                else->{
                                    EToast.showToast("审核状态出现错误")
                                }
                            }
                        }else{
                            zhixing()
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



    //执行
    fun zhixing(){
        // projectType and projectName come from the last project data; before any arrives, -1 and
        // an empty name are passed to openTools along with projectId as a string.
        val name =adapterBottomBtn?.baseModel?.projectType?:-1
        PluginApi.builder().openTools(requireActivity(),name,projectId.toString(),adapterBottomBtn?.baseModel?.projectName?:"")
    }


    //承接
    fun chengjie(){
        // The user detail decides the path: users whose authStatus equals
        // AuthStatusEnum.UnStatus.status are sent to StatusSelectActivity and no undertake request
        // is made.
        App.get().getUserDetail(false,object : UserDetailInterface {
            override fun getUserData(user: userDetail.Data) {
                if (user.authStatus == AuthStatusEnum.UnStatus.status){
                    startActivity(Intent(context, StatusSelectActivity::class.java))
                }else{
                    // The project id comes from baseModel rather than the projectId field, so it
                    // is -1 if project data has not arrived yet.
                    Kalle.post(UrlConfig.undertakeProjectJfz)
                        .param("projectId", adapterBottomBtn?.baseModel?.id?:-1)
                        .perform(object : SimpleCallback<CommonModel>() {
                            override fun onResponse(response: SimpleResponse<CommonModel, String>) {
                                if (response.isSucceed) {
                                    // The same id is handed to the Flutter page as a string in its
                                    // URL parameters.
                                    val map = HashMap<String,String>()
                                    map["projectId"] = (adapterBottomBtn?.baseModel?.id?:-1).toString()
                                    // Uses a cached Flutter engine that is kept alive when this
                                    // activity closes, with an opaque background.
                                    val intent = FlutterBoostActivity.CachedEngineIntentBuilder(SFlutterActivity::class.java)
                                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                                        .destroyEngineWithActivity(false)
                                        .url("FN_ProjectUnderTakeTopicView")
                                        .urlParams(map)
                                        .build(requireContext())
                                    // 10001 is the request code that onActivityResult matches to
                                    // handle this page's result.
                                    startActivityForResult(intent, 10001)
                                }
                            }
                        })
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 10001 with non-null data is handled; anything else is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            if (data != null) {
                try {
                    // The result is read as a serializable map under "ActivityResult". If the
                    // extra is missing, is not a map, or "pop" is absent or not a Boolean, the
                    // cast throws and the empty catch leaves the view as it was. Only pop == true
                    // shows ll_chenggong.
                    val result: Map<String, Any> = data.getSerializableExtra("ActivityResult") as Map<String, Any>
                    if (result["pop"] as Boolean){
                        //显示成功
                        requireView().findViewById<LinearLayout>(R.id.ll_chenggong).visibility = View.VISIBLE
                    }

                } catch (e: Exception) {
                }
            }
        }
    }


    /**
     * Used for verification code "-301". The dialog title is the server message (empty if none),
     * and the phone text is App.get().uiConfig.tel.content wrapped in brackets.
     */
    fun doYuquIndividual(message: String) {
        val dialog = YuanquIndividualDialog(requireContext())
        dialog.setCallback(object: YuanquIndividualDialog.YuanquIndividualDialogCallback{

            override fun gotoKnow() {
                dialog.cancel()
            }

            override fun gotoMessage() {
                val intent = Intent()
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                intent.action = Intent.ACTION_DIAL
                intent.data = Uri.parse("tel:" + App.get().uiConfig!!.tel!!.content)
                startActivity(intent)
            }
        })
        dialog.setTitle(message)
        dialog.setPhone("【${App.get().uiConfig!!.tel!!.content}】")
        dialog.show()
    }

    /**
     * Used for verification code "-400". The title and button text are fixed, and the message is
     * the server text or an empty string.
     */
    fun doIllegal(message: String) {
        val dialog = ToastDialog(context)
        dialog.setTitle("违规提醒")
        dialog.setMessage(message)
        dialog.setButtonText("知道了")
        dialog.setCallback{
            dialog?.cancel()
        }
        dialog.show()
    }

    fun doUserEntAgentValid(bean: ProjectSettledInBean.BeanData.UserEntAgentValid) {
        // isPopover is non-null here because ruzhu only calls this method after checking isPopover
        // == true.
        if (bean.isPopover!!){
            val dialog_ = SimpleDialog_1(context)
            dialog_.setTitleTxt("提示")
            dialog_.setShowClose(false)
            // A null regStatus becomes 0, which matches no branch, so the dialog shows with only
            // its title. -1 is informational only. 1 offers agree, which registers first and then
            // re-verifies. 2 and 6 re-verify through ruzhu_zrr on confirm. 3 and 4 are
            // informational.
            when(bean?.regStatus?:0){
                -1 ->{
                    dialog_.setConentTxt(getString(R.string.gt_zrr_over))
                    dialog_.setRitTxt("我知道了")

                }
                1 ->{
                    dialog_.setConentTxt(getString(R.string.gt_zrr))
                    dialog_.setConentMessageTxt(getString(R.string.gt_zrr_message))
                    dialog_.setRitTxt("同意")
                    dialog_.setLeftTxt("关闭")

                    dialog_.setCallback(object :SimpleDialog_1.SimpleDialogCallback{


                        override fun ritClick() {
                            // ruzhu_zrr runs only when the notifyRegister post succeeds; a failed
                            // post leaves the user at the closed dialog with no further step.
                            Kalle.post(UrlConfig.notifyRegister)
                                .param("projectId", projectId.toString())
                                .perform(object : SimpleCallback<CommonModel>() {
                                    override fun onResponse(response: SimpleResponse<CommonModel, String>) {
                                        if (response.isSucceed) {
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

                        override fun leftClick() {
                            //关闭
                        }
                    })

                }
                2 ->{
                    dialog_.setConentTxt(getString(R.string.gt_zrr_ing_first))
                    dialog_.setRitTxt("确定")
                    dialog_.setCallback(object :SimpleDialog_1.SimpleDialogCallback{

                        override fun ritClick() {
                            ruzhu_zrr()
                        }

                        override fun leftClick() {
                            //关闭
                        }
                    })

                }
                3 ->{
                    dialog_.setConentTxt(getString(R.string.gt_zrr_ing))
                    dialog_.setRitTxt("确定")
                    dialog_.show()
                }
                4 ->{
                    dialog_.setConentTxt(getString(R.string.gt_zrr_ing))
                    dialog_.setRitTxt("确定")
                    dialog_.show()
                }
                6 ->{
                    dialog_.setConentTxt(getString(R.string.gt_zrr_fan))
                    dialog_.setRitTxt("确定")

                    dialog_.setCallback(object :SimpleDialog_1.SimpleDialogCallback{

                        override fun ritClick() {
                            ruzhu_zrr()
                        }

                        override fun leftClick() {
                            //关闭
                        }
                    })
                }

            }
            // Shows the dialog after whichever regStatus branch configured it, including the
            // unmatched case.
            dialog_.show()
        }
    }

    companion object {
        /**
         * Builds the fragment and stores projectId directly on the field; every server request and
         * tool launch here relies on that value.
         */
        fun newInstance(projectId: Int): ProjectProcedureFragment {
            val fragment = ProjectProcedureFragment()
            fragment.projectId = projectId
            return fragment
        }
    }
}
