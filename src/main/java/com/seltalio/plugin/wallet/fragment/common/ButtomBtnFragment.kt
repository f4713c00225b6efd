/*
 * Shows one bottom button whose look and click handling follow a flag in the shared MainModel.
 * newInstance sets the label and the callback. doCreateEvent then gets the activity-scoped model,
 * writes the label, gates clicks on the flag and restyles the button whenever the flag changes.
 * Since the model belongs to the activity, any fragment of that activity that sets the flag
 * controls this button.
 */
package com.seltalio.plugin.wallet.fragment.common

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.seltalio.plugin.wallet.fragment.main.MainModel

class ButtomBtnFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(
            title: String,
            callback: ButtonBtnFragmentCallback
        ): ButtomBtnFragment {
            return ButtomBtnFragment().apply {
                this.title = title;this.callback = callback
            }
        }
    }

    lateinit var mainModel: MainModel
    var title = ""
    lateinit var callback: ButtonBtnFragmentCallback

    interface ButtonBtnFragmentCallback {
        fun onButtomBtnOnclick()
    }


    override fun getLayoutId(): Int {
        return R.layout.component_bottom_btn
    }


    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        mainModel = ViewModelProviders.of(requireActivity()).get(MainModel::class.java)
        requireView().rootView.findViewById<TextView>(R.id.tv_root).let {
            it.text = this@ButtomBtnFragment.title
        }
        requireView().findViewById<TextView>(R.id.tv_root).setOnClickListener {
            // A click while the flag is false is ignored, so the button stays tappable but does
            // nothing.
            if (mainModel.isButtonAble().value!!) {
                callback.onButtomBtnOnclick()
            }
        }

        // Passing the fragment as owner ends updates once it is destroyed. True selects the
        // stronger fill with darker text, and false selects the paler fill with grey text.
        mainModel.isButtonAble().observe(this) {
            requireView().findViewById<TextView>(R.id.tv_root).let { bt ->
                bt.background =
                    if (it) requireContext().resources.getDrawable(R.drawable.shape_color_f7e00b_radius_all6)
                    else requireContext().resources.getDrawable(R.drawable.shape_color_fdf7bf_radius_all6)
                bt.setTextColor(
                    if (it) requireContext().resources.getColor(com.zdtx.todo.widget.R.color.c141413)
                    else requireContext().resources.getColor(com.zdtx.todo.widget.R.color.c90908E)
                )
            }
        }
    }
}
