/*
 * Shows a project's settings as one RecyclerView built from four vlayout sub-adapters: head info,
 * an item row, a certification list and a bottom section. doCreateEvent gets the activity-scoped
 * InvitelnViewModel, builds the adapters in initView, then observes projectInfoBean. Each non-null
 * value is pushed into all four adapters, and each adapter is refreshed. The bottom section's
 * resubmit callback opens InviteInForProjectActivity for that project and finishes the current
 * activity.
 */
package com.seltalio.host.doctor_assistant.projectx.search.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EasePhotoFragment
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.listener.project.ProjectContentCallback
import com.seltalio.host.doctor_assistant.model.proietx.LimitDept
import com.seltalio.host.doctor_assistant.model.project_info.CertificationBean
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean
import com.seltalio.host.doctor_assistant.projectx.InviteInForProjectActivity
import com.seltalio.host.doctor_assistant.projectx.dialog.ProjectKeshiDialog
import com.seltalio.host.doctor_assistant.projectx.view.ProjectHeadInfoAdapter
import com.seltalio.host.doctor_assistant.projectx.view.ProjectInfoBottomAdapter
import com.seltalio.host.doctor_assistant.projectx.view.ProjectInfoZizhiAdapter
import com.seltalio.plugin.wallet.component.Item3sAdapter

import java.util.LinkedList

/**
 * @类名: ProjectInfoFragment
 * @描述: 项目资料
 * 包名: com.seltalio.host.doctor_assistant.projectx.search.ui.main
 */
class ProjectInfoFragment : EasePhotoFragment() {
    /**
     * Defaults to -1.
     */
    private var projectId = -1

    /**
     * Comes from the host activity's scope, so other fragments of that activity share the same
     * LiveData.
     */
    private lateinit var viewModel: InvitelnViewModel
    private lateinit var layoutManager: VirtualLayoutManager

    private lateinit var delegateAdapter: DelegateAdapter
    /**
     * The insertion order here sets the order in which the sections appear in the list.
     */
    private val adapters: MutableList<DelegateAdapter.Adapter<*>> = LinkedList()

    private lateinit var projectHeadInfoAdapter: ProjectHeadInfoAdapter
    private lateinit var item3sAdapter: Item3sAdapter
    private lateinit var zizhiAdapter: ProjectInfoZizhiAdapter
    private lateinit var projectInfoBottomAdapter: ProjectInfoBottomAdapter


    companion object {

        /**
         * A null projectId is stored as -1.
         */
        fun newInstance(projectId: Int?): ProjectInfoFragment {
            val fragment = ProjectInfoFragment().apply {
                this.projectId = projectId ?: -1
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.component_recycler_view
    }

    override fun doCreateEvent(rootView: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(rootView, savedInstanceState)
        viewModel = ViewModelProviders.of(this.requireActivity()).get(InvitelnViewModel::class.java)
        // This must run before observe, because the observer writes into the lateinit adapters,
        // which would throw if they were not yet assigned.
        initView(requireView())
        viewModel.apply {
            // The observer is bound to this fragment's lifecycle, and null values are ignored.
            projectInfoBean.observe(this@ProjectInfoFragment) { bean ->
                bean?.let {
                    projectHeadInfoAdapter.data = bean
                    projectHeadInfoAdapter.notifyDataSetChanged()
                    // The item row's content comes from the bean's isUploadCertificationName.
                    item3sAdapter.content = bean.isUploadCertificationName
                    item3sAdapter.notifyDataSetChanged()
                    // A null certification list becomes an empty one, so the adapter never holds
                    // null.
                    zizhiAdapter.list = bean.certificationList ?: ArrayList()
                    zizhiAdapter.notifyDataSetChanged()

                    projectInfoBottomAdapter.bean = bean
                    projectInfoBottomAdapter.notifyDataSetChanged()
                }
            }

        }
    }

    fun initView(rootView: View) {
        layoutManager = VirtualLayoutManager(requireContext())
        // Both lookups find the same root_view RecyclerView in the component_recycler_view layout.
        rootView.findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
        // DelegateAdapter is built on the same VirtualLayoutManager that the RecyclerView uses.
        delegateAdapter = DelegateAdapter(layoutManager)
        rootView.findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter

        // Clearing first keeps the sections from being added twice if initView runs again.
        adapters.clear()

        projectHeadInfoAdapter = ProjectHeadInfoAdapter(requireContext(), null, object : ProjectContentCallback {
            override fun keshiInfoCallback(keshiList: List<LimitDept>?) {

                // Each callback opens a new dialog with the given list, which may be null and is
                // passed on unchanged.
                ProjectKeshiDialog(requireContext(), 1.0f, 80, keshiList).show()
            }
        })
        adapters.add(projectHeadInfoAdapter)

        item3sAdapter = Item3sAdapter(requireContext(), "证明文件", "需上传药品推广以及销售证明资质")
        adapters.add(item3sAdapter)
        // Starts with an empty list; the projectInfoBean observer replaces it when data arrives.
        zizhiAdapter = ProjectInfoZizhiAdapter(requireContext(), ArrayList<CertificationBean>(), null, null, null, null)
        adapters.add(zizhiAdapter)
        projectInfoBottomAdapter = ProjectInfoBottomAdapter(requireContext(), requireActivity(), null, object : ProjectInfoBottomAdapter.ProjectInfoBottomAdapterCallback {
            override fun gotoResubmit(bean: ProjectSettingInfoBean.Data) {
                // Passes the bean's projectId under the "projectId" extra.
                requireActivity().startActivity(Intent(requireContext(), InviteInForProjectActivity::class.java).apply {
                    putExtra("projectId", bean.projectId)
                })
                // Finishing the host activity removes this screen, so going back does not return
                // to it.
                requireActivity().finish()
            }
        })
        adapters.add(projectInfoBottomAdapter)
        // Registers all four sections in insertion order; notifyDataSetChanged then lays them out.
        delegateAdapter.setAdapters(adapters)
        delegateAdapter.notifyDataSetChanged()

    }

}
