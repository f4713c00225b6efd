/*
 * Shows the status of a physician certification request as a stack of vlayout sub-adapters inside
 * one RecyclerView. initView creates every sub-adapter with placeholder content, and getData then
 * fetches the detail record through Kalle and fills in the adapters that apply, based on
 * authStatus and occupationAuthMode. The two bottom buttons open ProfessCertificatActivity with a
 * different authentication type, pass along the fetched record and source, and close this screen.
 * doCreateEvent reads source first, then calls initView before getData, because the network
 * callback writes to lateinit adapters that initView assigns.
 */
package com.seltalio.host.doctor_assistant.user.certification

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.UrlConfig
import com.seltalio.host.doctor_assistant.model.certification.AuthDetailEntity
import com.seltalio.host.doctor_assistant.user.certification.adapter.AdapterRenzhengMessageImageAdapter
import com.seltalio.host.doctor_assistant.user.certification.adapter.ComponentUnTitlePromptAdapter
import com.seltalio.host.doctor_assistant.viewModel.AppBarAdapter
import com.seltalio.host.doctor_assistant.viewModel.BottomDoubleAdapter
import com.seltalio.host.doctor_assistant.viewModel.BottomDoubleAdapterInter
import com.seltalio.host.doctor_assistant.viewModel.ComponentMessageHeadAdapter
import com.seltalio.host.doctor_assistant.viewModel.Item0Adapter
import com.seltalio.host.doctor_assistant.viewModel.bean.Item0Data
import com.seltalio.host.doctor_assistant.viewModel.bean.MessageHeadData
import com.seltalio.host.doctor_assistant.viewModel.certification.CertificationImageData
import com.seltalio.host.doctor_assistant.viewModel.certification.CertificationImageShowAdapter
import com.yanzhenjie.kalle.Kalle
import com.yanzhenjie.kalle.simple.SimpleCallback
import com.yanzhenjie.kalle.simple.SimpleResponse
import java.util.LinkedList

class ProfessCertificatMessageActivity : EaseActivity() {

    /**
     * Stays null until a successful response carries data. While it is null, gotoRg and gotoOS
     * send the defaults (id -1, authStatus 0, occupationType 1) and a null parcelable.
     */
    var infoData :AuthDetailEntity.Data? = null

    /**
     * The order in which adapters are added here is the order their sections appear on screen,
     * from top to bottom.
     */
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList<DelegateAdapter.Adapter<*>>()
    /**
     * Shared with item0Adapter by reference. getData appends four rows without clearing the list
     * first, so the adapter only needs a notify call to show them.
     */
    private val item0List = mutableListOf<Item0Data>()

    override fun getLayoutId() = R.layout.component_recycler_view

    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        // Falls back to 0 when the intent or the extra is missing. The value is never read here
        // and is only forwarded unchanged to the next screen.
        source = intent?.getIntExtra("source",0)?:0
        initView()
        getData()
    }

    private var source = 0
    fun initView(){
        // context!! throws if the activity has no context yet. That is why initView is only called
        // from doCreateEvent.
        layoutManager = VirtualLayoutManager(context!!)
        findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
        delegateAdapter = DelegateAdapter(layoutManager)
        findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter

        adapterAppber = AppBarAdapter(this,"医师认证")
        adapters.add(adapterAppber)

        adapterHeadMessage = ComponentMessageHeadAdapter(context!!)
        adapters.add(adapterHeadMessage)

        // Starts with an empty URL. getData sets the URL only when occupationAuthMode is 1.
        osImageAdapter = AdapterRenzhengMessageImageAdapter(context!!,"")
        adapters.add(osImageAdapter)

        item0Adapter = Item0Adapter(context,item0List)
        adapters.add(item0Adapter)

        imageAdapter = CertificationImageShowAdapter(context!!,"执业医师资格证书")
        adapters.add(imageAdapter)

        promptAdapter = ComponentUnTitlePromptAdapter(context!!,resources.getString(R.string.renzheng_w))
        adapters.add(promptAdapter)

        // Both titles start empty and select is false. Only authStatus 3 gives them text and
        // enables them. The left button routes to gotoOS and the right button to gotoRg.
        buttomErrorAdapter = BottomDoubleAdapter(context!!,"","",object : BottomDoubleAdapterInter {
            override fun OnLeftBottomClick() {
                gotoOS()
            }

            override fun OnRitBottomClick() {
                gotoRg()
            }
        })
        adapters.add(buttomErrorAdapter)

       // Registers all seven sub-adapters in list order. Later notify calls on a single
       // sub-adapter refresh only its own section.
       delegateAdapter.setAdapters(adapters)

       delegateAdapter.notifyDataSetChanged()
    }

    /**
     * Opens ProfessCertificatActivity with type RG_RZ. Apart from that type, the extras are
     * identical to gotoOS. finish() removes this screen, so pressing back skips it.
     */
    fun gotoRg(){
        val id = infoData?.id?:-1
        val authentication = ProfessCertificatActivity.RzType.RG_RZ.type
        val authStatus = infoData?.authStatus?:0
        val occupationType = infoData?.occupationType?:1

        val intent = Intent(context, ProfessCertificatActivity::class.java).apply {
            // Wraps infoData under the key rulsData in a bundle that putExtras merges into the
            // intent alongside the plain extras.
            val bundle = Bundle().also { it.putParcelable("rulsData", infoData) }

            putExtra("id", id)
            putExtra("authentication", authentication)
            putExtra("authStatus", authStatus)
            putExtra("occupationType", occupationType)
            putExtra("source",source)
            putExtras(bundle)

        }
        startActivity(intent)
        finish()
    }

    /**
     * Same as gotoRg, except that the authentication type is OS_RZ.
     */
    fun gotoOS(){
        val id = infoData?.id?:-1
        val authentication = ProfessCertificatActivity.RzType.OS_RZ.type
        val authStatus = infoData?.authStatus?:0
        val occupationType = infoData?.occupationType?:1

        val intent = Intent(context, ProfessCertificatActivity::class.java).apply {
            val bundle = Bundle().also { it.putParcelable("rulsData", infoData) }

            putExtra("id", id)
            putExtra("authentication", authentication)
            putExtra("authStatus", authStatus)
            putExtra("occupationType", occupationType)
            putExtra("source",source)
            putExtras(bundle)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Makes one request with no retry. If the response does not succeed or carries no data, every
     * section keeps the placeholder content set up in initView.
     */
    fun getData(){
        Kalle.get(UrlConfig.authDetail)
            .perform(object : SimpleCallback<AuthDetailEntity>(){
                override fun onResponse(response: SimpleResponse<AuthDetailEntity, String>?) {
                    if(response?.isSucceed!!){
                        if(response?.succeed()?.data == null)
                            return

                        infoData = response?.succeed()?.data
                        val messageData = response?.succeed()?.data!!

                        var message :String
                        var failureMessage :String
                        // Example mapping: status 1 (under review) clears the prompt text, status
                        // 2 only sets the success message, and status 3 shows the noPassAuth
                        // reason and turns on both buttons. Any other value leaves both messages
                        // empty.
                        when(messageData.authStatus){
                            1->{
                                //审核中
                                message = "医师身份认证中，预计一个工作日完成审核，请耐心等待"
                                failureMessage = ""

                                promptAdapter.content = ""
                                promptAdapter.notifyDataSetChanged()
                            }
                            2->{
                                //审核通过
                                message = "医师身份认证成功"
                                failureMessage =""

                            }
                            3->{
                                //审核失败
                                message = "医师身份认证失败"
                                failureMessage =messageData.noPassAuth?:""

                                buttomErrorAdapter.left_title = "重新系统自动认证"
                                buttomErrorAdapter.rit_title = "转人工认证"
                                buttomErrorAdapter.select = true
                                buttomErrorAdapter.notifyDataSetChanged()
                            }else->{
                                message = ""
                                failureMessage = ""
                            }
                        }

                        // The header state is chosen separately from the message. Any status other
                        // than 1 or 2 maps to FAILURE, so a status of 0 shows FAILURE with an
                        // empty message.
                        val state =  when(messageData.authStatus) {
                            1 -> {
                                MessageHeadData.State.ONGOING
                            }

                            2 -> {
                                MessageHeadData.State.SUCCESSFUL
                            }

                            else -> {
                                MessageHeadData.State.FAILURE
                            }
                        }

                        adapterHeadMessage.data = MessageHeadData(message, state, failureMessage)
                        adapterHeadMessage.notifyDataSetChanged()

                        // Mode 1 fills the top image and the four label rows, and mode 2 fills the
                        // certificate images. Any other mode leaves both sections empty, and no
                        // value can fill both.
                        if(messageData.occupationAuthMode == 1){

                            osImageAdapter.url = "https://cdn.example/WEB/SaaS/xcx/images/automatic_error_2112231554.png"
                            osImageAdapter.notifyDataSetChanged()

                            // Null fields become empty strings, so each row always appears even
                            // when the server left the value blank.
                            item0List.add(Item0Data("医师姓名",messageData.fullName?:""))
                            item0List.add(Item0Data("所在省份",messageData.provinceName?:""))
                            item0List.add(Item0Data("所在医院",messageData.organizationName?:""))
                            item0List.add(Item0Data("证书编码",messageData.certificatesNo?:""))

                            item0Adapter.notifyDataSetChanged()
                        }

                        if(messageData.occupationAuthMode == 2){
                           // Missing front or back URLs are passed as empty strings rather than
                           // null.
                           imageAdapter.data = CertificationImageData(messageData.certificatesZhengUrl?:"",messageData.certificatesFanUrl?:"")
                           imageAdapter.notifyDataSetChanged()
                        }
                    }
                }
            })
    }

    /**
     * Each of these is assigned only in initView. Reading one earlier throws
     * UninitializedPropertyAccessException, which is why getData has to run after initView.
     */
    private lateinit var layoutManager: VirtualLayoutManager
    private lateinit var delegateAdapter :DelegateAdapter

    private lateinit var adapterAppber :AppBarAdapter
    private lateinit var adapterHeadMessage :ComponentMessageHeadAdapter
    private lateinit var osImageAdapter :AdapterRenzhengMessageImageAdapter
    private lateinit var item0Adapter :Item0Adapter
    private lateinit var imageAdapter :CertificationImageShowAdapter
    private lateinit var promptAdapter :ComponentUnTitlePromptAdapter
    private lateinit var buttomErrorAdapter : BottomDoubleAdapter
}
