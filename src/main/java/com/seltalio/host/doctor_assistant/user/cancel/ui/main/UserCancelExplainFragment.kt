/*
 * Builds the account-cancellation explanation screen: a vlayout list of explanation entries
 * followed by an agreement row whose button requests cancellation. The entries come from a JSON
 * asset chosen by the user's type. They are parsed into UserCanlerInfoEntity items and appended to
 * the list shared with ExplainItemAdapter. The button forwards to UserCancelCallback.applyCancel
 * through the callback given to newInstance, or through a parent fragment or activity that
 * implements the interface.
 */
package com.seltalio.host.doctor_assistant.user.cancel.ui.main

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSONArray
import com.seltalio.host.doctor_assistant.App
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.AssertsFileUtil
import com.seltalio.host.doctor_assistant.listener.UserDetailInterface
import com.seltalio.host.doctor_assistant.model.user.UserTypeEnum
import com.seltalio.host.doctor_assistant.model.user.userDetail
import com.seltalio.host.doctor_assistant.user.cancel.bean.UserCanlerInfoEntity
import com.seltalio.host.doctor_assistant.user.cancel.interface_.UserCancelCallback
import com.seltalio.host.doctor_assistant.user.cancel.ui.adapter.AgreementStartAdapter
import com.seltalio.host.doctor_assistant.user.cancel.ui.adapter.ExplainItemAdapter
import com.seltalio.plugin.afinal.fragment.BaseFragment
import java.util.LinkedList

class UserCancelExplainFragment : BaseFragment() {

    private var callback: UserCancelCallback? = null
    private var adapter: ExplainItemAdapter? = null
    /**
     * This is the same instance handed to ExplainItemAdapter. initData(String) fills it, and the
     * adapter reads it directly.
     */
    private val list = ArrayList<UserCanlerInfoEntity>()
    private var virtuallayoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()
    private var adapterXy : AgreementStartAdapter? = null
    private var isAgrre = false;

    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        // initView must run first, because initData(String) dereferences adapter with !! and only
        // initView assigns it.
        initView(requireView())
        initData()
    }

    fun initView(view: View) {
        virtuallayoutManager = VirtualLayoutManager(requireContext())
        delegateAdapter =
            DelegateAdapter(virtuallayoutManager!!)
        view.findViewById<RecyclerView>(R.id.vRecyclerView).let {
            it.layoutManager = virtuallayoutManager
            it.adapter = delegateAdapter
        }

        adapter = ExplainItemAdapter(requireContext(), list)
        adapters.add(adapter!!)



        adapterXy = AgreementStartAdapter(requireContext(),
            " 我已仔细阅读以上内容，确认为本人意愿申请注销账号",
            "申请注销",
            object : AgreementStartAdapter.AgreementStartCallback {
                override fun mOnclick() {
                    canlerBtn()
                }
            }
        )
        // It is added after the explanation adapter, so DelegateAdapter places the agreement row
        // below all entries.
        adapters.add(adapterXy!!)

        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()
    }

    fun initData() {
        App.get().getUserDetail(false, object : UserDetailInterface {
            override fun getUserData(user: userDetail.Data) {

                // Each known user type picks its own asset. Any other type falls back to the same
                // file as ZiRanRen.
                when (user.userType) {
                    UserTypeEnum.ZiRanRen.type -> {
                        initData("user_canler_info.json")
                    }
                    UserTypeEnum.XinGeTi.type -> {
                        initData("user_yuanqugeti_canler_info.json")
                    }
                    UserTypeEnum.GeTi.type -> {
                        initData("user_geti_canler_info.json")
                    }
                    else ->{
                        initData("user_canler_info.json")
                    }
                }
            }
        })
    }


    fun initData(jsonStringKey: String){
        // The !! throws if the asset cannot be read, so every file name passed here must exist in
        // assets.
        val assertsFile = AssertsFileUtil.getAssertsFile(requireContext(),jsonStringKey)!!
        val users = String(assertsFile)
        val parseArray = JSONArray.parseArray(users, UserCanlerInfoEntity::class.java)

        // Items are appended without clearing list, so a second call with any file adds its
        // entries after the ones already shown.
        parseArray.forEach {item->
            list.add(item)
        }

        // Only the explanation section is notified, and the agreement row is left as it is.
        adapter!!.notifyDataSetChanged()
    }

    fun canlerBtn(){
        // Only newInstance sets callback; after recreation the host is used if it implements the interface.
        (callback ?: parentFragment as? UserCancelCallback ?: activity as? UserCancelCallback)?.applyCancel()
    }


    override fun getLayoutId(): Int {
        return R.layout.component_recycler_view
    }

    companion object {
        @JvmStatic
        fun newInstance(callback: UserCancelCallback): UserCancelExplainFragment {
            val userCancelExplainFragment = UserCancelExplainFragment()
            userCancelExplainFragment.callback = callback


            return userCancelExplainFragment
        }
    }
}
