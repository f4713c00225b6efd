/*
 * Builds a single RecyclerView screen from a vlayout DelegateAdapter that stacks section adapters
 * in a fixed order: icon header, payment list, expand toggle, project list and an agreement
 * section with a confirm button. newInstance stores the callback and the Data object, overwriting
 * that object's title and msg. doCreateEvent must run initView before applyCleanData, because
 * applyCleanData dereferences the adapters with !! and would throw if they were not yet built.
 * When there are more than two payments, only the first two are shown until the toggle is used,
 * and confirming forwards to confirmCancel on the first callback found.
 */
package com.seltalio.host.doctor_assistant.user.cancel.ui.main

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.userCancellation.CheckUserAmountNotReceived
import com.seltalio.host.doctor_assistant.user.cancel.interface_.UserCancelCallback
import com.seltalio.host.doctor_assistant.user.cancel.ui.adapter.AgreementStartAdapter
import com.seltalio.host.doctor_assistant.user.cancel.ui.adapter.AllToolAdapter
import com.seltalio.host.doctor_assistant.user.cancel.ui.adapter.ExitPayMentAdapter
import com.seltalio.host.doctor_assistant.user.cancel.ui.adapter.ExitProjectAdapter
import com.seltalio.host.doctor_assistant.user.cancel.ui.adapter.UserClearIconAdapter
import com.seltalio.plugin.afinal.fragment.BaseFragment
import android.os.Bundle
import android.view.View
import java.util.ArrayList
import java.util.LinkedList

class UserCancelRequestedFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(callback: UserCancelCallback,data: CheckUserAmountNotReceived.Data): UserCancelRequestedFragment {
            val fragment = UserCancelRequestedFragment()
            fragment.callback = callback
            fragment.data = data
            // This changes the caller's own Data object, not a copy, so the caller also sees the
            // new title and an empty msg.
            fragment.data!!.title = "账号内存在未退出项目"
            fragment.data!!.msg = ""
            return fragment
        }
    }

    private var callback: UserCancelCallback? = null
    private var data: CheckUserAmountNotReceived.Data? = null

    private var allToolAdapter: AllToolAdapter? = null
    private var adapterXy: AgreementStartAdapter? = null

    private var messageXMAdapter: ExitProjectAdapter? = null
    private var messageJSAdapter: ExitPayMentAdapter? = null

    private var iconAdapter: UserClearIconAdapter? = null

    private var isAgrre = false


    private var virtuallayoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null

    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = LinkedList()

    private var exitProjectList: MutableList<CheckUserAmountNotReceived.Data.DataList.ExitProject> = ArrayList()

    private var exitPaymentList: MutableList<CheckUserAmountNotReceived.Data.DataList.ExitPayment> = ArrayList()

    /**
     * Holds the first-two-item view of the payments, which the payment adapter shows while the
     * toggle is closed.
     */
    private var exitPaymentListxx: MutableList<CheckUserAmountNotReceived.Data.DataList.ExitPayment> = ArrayList()


    override fun doCreateEvent(view: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        initView(requireView())
        applyCleanData()
    }

    fun initView(view: View) {
        virtuallayoutManager = VirtualLayoutManager(requireContext())
        delegateAdapter = DelegateAdapter(virtuallayoutManager!!)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = virtuallayoutManager
        recyclerView.adapter = delegateAdapter

        // The header adapter receives the same Data whose title newInstance replaced.
        iconAdapter = UserClearIconAdapter(requireContext(), data)
        adapters!!.add(iconAdapter!!)

        // exitPaymentList is still empty here; applyCleanData later swaps in the real list through
        // the adapter's data property.
        messageJSAdapter = ExitPayMentAdapter(requireContext(), exitPaymentList)
        adapters!!.add(messageJSAdapter!!)

        allToolAdapter = AllToolAdapter(requireContext(), "展开")
        allToolAdapter!!.isOpen = false
        allToolAdapter!!.callback = object : AllToolAdapter.AllToolAdapterCallback {
            // The argument selects the branch. True shows the short list and marks the toggle
            // closed, while false shows the full list and marks it open. For example, with 5
            // payments, the screen shows 2 and a click shows 5; a click with true shows 2 again.
            override fun viewOnclick(isOpen: Boolean) {
                if (isOpen) {
                    messageJSAdapter!!.data = exitPaymentListxx
                    messageJSAdapter!!.notifyDataSetChanged()
                    allToolAdapter!!.title = "展开"
                    allToolAdapter!!.isOpen = false
                    allToolAdapter!!.notifyDataSetChanged()
                } else {
                    messageJSAdapter!!.data = exitPaymentList
                    messageJSAdapter!!.notifyDataSetChanged()
                    allToolAdapter!!.title = "收起"
                    allToolAdapter!!.isOpen = true
                    allToolAdapter!!.notifyDataSetChanged()
                }
            }
        }
        adapters!!.add(allToolAdapter!!)

        messageXMAdapter = ExitProjectAdapter(requireContext(), exitProjectList)
        adapters!!.add(messageXMAdapter!!)

        adapterXy = AgreementStartAdapter(
            requireContext(),
            requireContext().resources.getString(R.string.user_cancel_requested_message),
            "确认注销此账号",
            object : AgreementStartAdapter.AgreementStartCallback {
                override fun mOnclick() {
                    confirmCanler()
                }
            })
        adapters!!.add(adapterXy!!)

        // The order of adds above is the vertical order of the sections on screen.
        delegateAdapter!!.setAdapters(adapters)
        delegateAdapter!!.notifyDataSetChanged()
    }

    /**
     * 申请注销账号
     */
    fun confirmCanler() {
        (callback ?: parentFragment as? UserCancelCallback ?: activity as? UserCancelCallback)?.confirmCancel()
    }

    /**
     * 刷新 确认下是否和关闭
     */
    fun applyCleanData() {
        // An empty or missing payment list skips straight to clearing the toggle title, because
        // there is nothing to expand.
        if (!data?.dataList?.exitPaymentList.isNullOrEmpty()) {
            exitPaymentList.clear()
            // After this reassignment the field no longer refers to the list the adapter was built
            // with, so the adapter's data must be set again in both branches below.
            exitPaymentList = data?.dataList?.exitPaymentList ?: ArrayList()
            // With 3 payments, subList(0, 2) shows 2 and the toggle keeps its title; with 1 or 2,
            // the full list is shown and the toggle title is cleared.
            if (exitPaymentList.size > 2) {
                exitPaymentListxx.clear()
                // subList returns a view backed by exitPaymentList rather than a copy, so both
                // lists share the same elements.
                exitPaymentListxx = exitPaymentList.subList(0, 2)
                messageJSAdapter!!.data = exitPaymentListxx
                messageJSAdapter!!.notifyDataSetChanged()
            } else {
                messageJSAdapter!!.data = exitPaymentList
                messageJSAdapter!!.notifyDataSetChanged()

                allToolAdapter!!.title = ""
                allToolAdapter!!.notifyDataSetChanged()
            }
        } else {
            allToolAdapter!!.title = ""
            allToolAdapter!!.notifyDataSetChanged()
        }
        // Projects are copied into the list object the project adapter already holds, so
        // notifyDataSetChanged is enough and no reassignment is needed.
        if (!data?.dataList?.exitProjectList.isNullOrEmpty()) {
            exitProjectList.clear()
            exitProjectList.addAll(data?.dataList?.exitProjectList ?: ArrayList())
            messageXMAdapter!!.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int {
        // This layout must contain the view with id recyclerView, or initView fails at
        // findViewById.
        return R.layout.component_recycler_view
    }
}
