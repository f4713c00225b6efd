/*
 * Shows a project's procedure steps and a bottom info section, both fed from the activity-scoped
 * InvitelnViewModel rather than loaded here. doCreateEvent builds the list first and only then
 * observes ywLiveData for the flow steps and projectInfoBean for the bottom section, so each
 * update reaches an adapter that already exists. The two sub-adapters sit in one DelegateAdapter
 * in that order. The bottom section's resubmit action opens InviteInForProjectActivity for the
 * project and finishes the current activity.
 */
package com.seltalio.host.doctor_assistant.projectx.search.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.seltalio.host.doctor_assistant.EasePhotoFragment
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.proietx.BizDescBean
import com.seltalio.host.doctor_assistant.model.task.ProjectSettingInfoBean
import com.seltalio.host.doctor_assistant.projectx.InviteInForProjectActivity
import com.seltalio.host.doctor_assistant.projectx.view.ProjectInfoBottomAdapter
import com.seltalio.host.doctor_assistant.projectx.view.ProjectInfoProcedureXAdapter

import java.util.LinkedList

class ProjectProcedureXFragment : EasePhotoFragment() {


    companion object {
        /**
         * projectId stays -1 unless it is set through this factory.
         */
        fun newInstance(projectId: Int): ProjectProcedureXFragment {
            val fragment = ProjectProcedureXFragment()
            fragment.projectId = projectId
            return fragment
        }
    }


    private lateinit var layoutManager: VirtualLayoutManager
    private lateinit var delegateAdapter: DelegateAdapter
    /**
     * Shared with the host activity, because it is obtained through
     * ViewModelProviders.of(requireActivity()).
     */
    lateinit var viewModel: InvitelnViewModel

    private lateinit var projectAdapter: ProjectInfoProcedureXAdapter
    private lateinit var projectInfoBottomAdapter: ProjectInfoBottomAdapter
    private var adapters: MutableList<DelegateAdapter.Adapter<out RecyclerView.ViewHolder>> = LinkedList()
    override fun doCreateEvent(view: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        viewModel =
            ViewModelProviders.of(requireActivity()).get(InvitelnViewModel::class.java)
        initView(requireView())
        viewModel.ywLiveData.observe(
            this@ProjectProcedureXFragment,
            Observer<BizDescBean.Data> { bean ->
                projectAdapter.setList(bean.flowList ?: mutableListOf<String>())
                projectAdapter.notifyDataSetChanged()
            })

        viewModel.projectInfoBean.observe(this) {
            // A null bean is ignored, which leaves the last shown project info in place.
            if (it != null) {
                projectInfoBottomAdapter.bean = it
                projectInfoBottomAdapter.notifyDataSetChanged()
            }

        }


    }

    fun initView(root: View) {
        layoutManager = VirtualLayoutManager(requireContext())
        root.findViewById<RecyclerView>(R.id.root_view).layoutManager = layoutManager
        delegateAdapter =
            DelegateAdapter(layoutManager)
        root.findViewById<RecyclerView>(R.id.root_view).adapter = delegateAdapter

        // Clearing first keeps a repeated initView from adding the same sections twice.
        adapters.clear()

        projectAdapter = ProjectInfoProcedureXAdapter(
            requireContext(),
            mutableListOf<String>()
        )
        // Added first, so the procedure steps appear above the bottom section.
        adapters.add(projectAdapter)

        projectInfoBottomAdapter =
            ProjectInfoBottomAdapter(
                requireContext(),
                requireActivity(),
                null,
                object : ProjectInfoBottomAdapter.ProjectInfoBottomAdapterCallback {
                    override fun gotoResubmit(bean: ProjectSettingInfoBean.Data) {
                        requireActivity().startActivity(
                            Intent(
                                requireContext(),
                                InviteInForProjectActivity::class.java
                            )
                                .putExtra("projectId", bean.projectId)
                        )

                        // Finishing the host activity after starting the invite screen takes it
                        // off the back stack, so pressing back does not return here.
                        requireActivity().finish()
                    }
                })

        adapters.add(projectInfoBottomAdapter)

        delegateAdapter.setAdapters(adapters)
        delegateAdapter.notifyDataSetChanged()


    }


    var projectId = -1


    override fun getLayoutId(): Int {

        return R.layout.component_recycler_view
    }


}
