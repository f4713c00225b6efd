/*
 * Shows a cancellation message screen with an icon, a title, a content text and a button. When its
 * view is created, it binds those views, loads a remote image into the icon and observes
 * messageData from a UserCancelViewModel scoped to the activity. Other screens in the same
 * activity can therefore post the message shown here. Each posted Data sets the title and content,
 * and a tap on the button asks a UserCancelCallback to finish the fragment.
 */
package com.seltalio.host.doctor_assistant.user.cancel.ui.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.model.userCancellation.CheckUserAmountNotReceived
import com.seltalio.host.doctor_assistant.user.cancel.interface_.UserCancelCallback
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.zdtx.todo.widget.R

class UserCancelMessageFragment : BaseFragment() {
    private lateinit var viewModel: UserCancelViewModel
    /**
     * Only set through newInstance; a fragment recreated by the system has none, and the button
     * then uses a parent fragment or activity that implements the callback, if any.
     */
    private var callback: UserCancelCallback? = null

    private var iconImageView: AppCompatImageView? = null
    private var tv_title: AppCompatTextView? = null
    private var tv_content: AppCompatTextView? = null
    private var tv_buttom: AppCompatTextView? = null


    companion object {
        @JvmStatic
        fun newInstance(callback: UserCancelCallback): UserCancelMessageFragment {
            val fragment = UserCancelMessageFragment()
            fragment.callback = callback
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return com.seltalio.host.doctor_assistant.R.layout.fragment_user_cancel_message
    }

    override fun doCreateEvent(view: View, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        // Scoping to requireActivity() shares one instance with every fragment of the activity, so
        // values posted by another fragment reach this observer; a fragment-scoped instance would
        // start empty.
        viewModel = ViewModelProviders.of(requireActivity())[UserCancelViewModel::class.java]
        iconImageView = requireView().findViewById(R.id.iv_icon)
        tv_title = requireView().findViewById(R.id.tv_title)
        tv_content = requireView().findViewById(R.id.tv_content)
        tv_buttom = requireView().findViewById(R.id.tv_buttom)

        // If there is no stored callback and neither the parent fragment nor the activity
        // implements UserCancelCallback, the safe call makes the tap do nothing.
        tv_buttom!!.setOnClickListener {
            (callback ?: parentFragment as? UserCancelCallback ?: activity as? UserCancelCallback)?.finshFragment()
        }
        Glide.with(requireContext())
            .load("https://cdn.example/WEB/SaaS/xcx/images/logout-err.png").into(iconImageView!!)
        // LiveData delivers only while this lifecycle is at least started, and on start it replays
        // the latest value, so a message posted before the view existed still appears.
        viewModel.messageData.observe(this) {
            // Every type except NEXT fills the views the same way, with a null title or msg shown
            // as empty text.
            when (it.type) {
                CheckUserAmountNotReceived.Data.TYPE.JIN_E.type -> {
                    tv_title!!.text = it.title ?: ""
                    tv_content!!.text = it.msg ?: ""
                }
                CheckUserAmountNotReceived.Data.TYPE.JIN_Y_E.type -> {
                    tv_title!!.text = it.title ?: ""
                    tv_content!!.text = it.msg ?: ""
                }
                CheckUserAmountNotReceived.Data.TYPE.JIAO_YI.type -> {
                    tv_title!!.text = it.title ?: ""
                    tv_content!!.text = it.msg ?: ""
                }
                // NEXT leaves whatever title and content are already displayed; before any other
                // message, that is the layout's own text.
                CheckUserAmountNotReceived.Data.TYPE.NEXT.type -> {

                }
                else -> {
                    tv_title!!.text = it.title ?: ""
                    tv_content!!.text = it.msg ?: ""
                }
            }
        }
    }
}
