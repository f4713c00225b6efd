/*
 * Shows several project fields in one vlayout row: an undertake-type text, an age range, a
 * background name, quaReq and a department sequence. Context, bean and callback are fixed by the
 * constructor, and onBindViewHolder reads bean to decide, field by field, whether each
 * title/content pair of TextViews is visible. Tapping the department text hands the bean's
 * limitDeptList to the callback, which the adapter does not use for anything else.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.listener.project.ProjectContentCallback
import com.seltalio.host.doctor_assistant.mine.ProfessionalEnum
import com.seltalio.host.doctor_assistant.model.project_info.ProjectInfoBean
import com.evribex.app.adapter.SmartRecyclerHolder

class ProjectUndertakeAdapter(
    context: Context,
    bean: ProjectInfoBean.Data?,
    callback: ProjectContentCallback?
) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context
    var bean: ProjectInfoBean.Data?
    var callback: ProjectContentCallback?

    init {
        this.context = context
        this.bean = bean
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_undertake, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // A new LinearLayoutHelper is created on every call rather than kept in a field.
        return LinearLayoutHelper()
    }


    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // A null bean leaves the inflated row unbound.
        if (null == bean) {
            return
        }
        val rootView = holder.rootView
        // The visibility flags come from bean's getUserTypeShow, getAgeShow and getbagReqShow,
        // while the matching texts are set regardless, so hidden views still receive text.
        rootView?.findViewById<TextView>(R.id.tv_title_cj)!!.visibility =
            if (bean!!.getUserTypeShow()) View.VISIBLE else View.GONE
        rootView?.findViewById<TextView>(R.id.tv_cj_content)!!.visibility =
            if (bean!!.getUserTypeShow()) View.VISIBLE else View.GONE
        rootView?.findViewById<TextView>(R.id.tv_cj_content)
            ?.text = bean?.undertakeTypeTxt().toString()

        rootView?.findViewById<TextView>(R.id.tv_title_nl)!!.visibility =
            if (bean!!.getAgeShow()) View.VISIBLE else View.GONE
        rootView?.findViewById<TextView>(R.id.tv_nl_content)!!.visibility =
            if (bean!!.getAgeShow()) View.VISIBLE else View.GONE
        // Missing bounds become empty strings: ageStart 18 and ageEnd 60 give "18-60" plus the
        // suffix, while a null ageEnd gives "18-" plus the suffix.
        rootView?.findViewById<TextView>(R.id.tv_nl_content)?.text =
            "${bean?.ageStart ?: ""}-${bean?.ageEnd ?: ""}周岁"

        // A null projectBackground falls back to 1, which then goes through the same matching as a
        // real value.
        var back = bean?.projectBackground ?: 1
        // Compares against each ProfessionalEnum type in turn and takes the first match's names; a
        // code matching none shows "-".
        var background = when {
            back == ProfessionalEnum.YISHENG.type -> ProfessionalEnum.YISHENG.names
            back == ProfessionalEnum.HUSHI.type -> ProfessionalEnum.HUSHI.names
            back == ProfessionalEnum.JIANKANG.type -> ProfessionalEnum.JIANKANG.names
            back == ProfessionalEnum.SHICHANGRENYIAN.type -> ProfessionalEnum.SHICHANGRENYIAN.names
            back == ProfessionalEnum.LICHUANGXIETIAO.type -> ProfessionalEnum.LICHUANGXIETIAO.names
            back == ProfessionalEnum.LICHUANGJIACHA.type -> ProfessionalEnum.LICHUANGJIACHA.names
            back == ProfessionalEnum.YAODIANDIANYUAN.type -> ProfessionalEnum.YAODIANDIANYUAN.names
            back == ProfessionalEnum.YAOSHI.type -> ProfessionalEnum.YAOSHI.names
            back == ProfessionalEnum.QITA.type -> ProfessionalEnum.QITA.names
            else -> "-"
        }
        rootView?.findViewById<TextView>(R.id.tv_bg_content)?.text = background
        rootView!!.findViewById<TextView>(R.id.tv_title_bg).visibility =
            if (bean!!.getbagReqShow()) View.VISIBLE else View.GONE
        rootView.findViewById<TextView>(R.id.tv_bg_content).visibility =
            if (bean!!.getbagReqShow()) View.VISIBLE else View.GONE
        // Null and empty quaReq both hide the pair; any non-empty text shows it again.
        if (bean?.quaReq == null || bean?.quaReq?.isEmpty() == true) {
            rootView.findViewById<TextView>(R.id.tv_title_zz).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tv_zz_content).visibility = View.GONE
        } else {
            rootView.findViewById<TextView>(R.id.tv_title_zz).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_zz_content).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_zz_content).text = bean?.quaReq
        }

        if (bean?.getMyDeptSequence() == null || bean?.getMyDeptSequence()?.isEmpty() == true) {
            rootView.findViewById<TextView>(R.id.tv_title_ks).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tv_ks_content).visibility = View.GONE
        } else {
            rootView.findViewById<TextView>(R.id.tv_title_ks).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_ks_content).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_ks_content).text = bean?.getMyDeptSequence()
            // The listener is attached only when a department sequence is shown, and it does
            // nothing when no callback was given.
            rootView.findViewById<TextView>(R.id.tv_ks_content).setOnClickListener {
                callback?.apply {
                    // A null or empty limitDeptList returns from the apply block, so the callback
                    // is never called with an empty list.
                    if (bean?.limitDeptList.isNullOrEmpty()) {
                        return@apply
                    }
                    // The empty-list fallback only satisfies the type, since the check above has
                    // already ruled out null.
                    keshiInfoCallback(bean?.limitDeptList ?: arrayListOf())

                }
            }

        }

    }
}
