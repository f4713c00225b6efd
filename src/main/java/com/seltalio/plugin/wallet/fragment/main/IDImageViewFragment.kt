/*
 * Shows the front and back images of an ID card from the shared MainModel and lets the user ask
 * for either side to be captured. The images come from a map in the activity-scoped model, so
 * whatever fills that map refreshes this view. Taps on the two add labels go to the host through
 * the callback, with a flag for the side.
 */
package com.seltalio.plugin.wallet.fragment.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.fragment.BaseFragment

class IDImageViewFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(callback: IdImageViewFragmentCallback): IDImageViewFragment {
            return IDImageViewFragment().apply { this.callback = callback }
        }
    }


    lateinit var mainModel: MainModel

    interface IdImageViewFragmentCallback {
        /**
         * 是否为正面
         */
        fun onIdCarOcr(front: Boolean)
    }

    lateinit var callback: IdImageViewFragmentCallback

    override fun getLayoutId(): Int {
        return R.layout.component_id_imageview
    }

    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        mainModel = ViewModelProviders.of(requireActivity()).get(MainModel::class.java)
        // Each change reloads both views from the map entries keyed "zheng" and "fan".
        // Glide.with(view) ties the requests to that view.
        mainModel.getIDImage().observe(this) {
            Glide.with(requireView()).load(it["zheng"]).into(requireView().findViewById<AppCompatImageView>(R.id.iv_id_zheng))
            Glide.with(requireView()).load(it["fan"]).into(requireView().findViewById<AppCompatImageView>(R.id.iv_id_fan))
        }

        requireView().findViewById<TextView>(R.id.tv_add_zheng).setOnClickListener {
            callback.onIdCarOcr(true)
        }

        requireView().findViewById<TextView>(R.id.tv_add_fan).setOnClickListener {
            // False requests the back side.
            callback.onIdCarOcr(false)
        }

    }
}
