/*
 * Shows a deprecated step indicator whose current step comes in through newInstance. The index
 * stays in a field until doCreateEvent finds the NextView in the inflated layout and passes the
 * index to setStepColor.
 */
package com.seltalio.plugin.wallet.fragment.common

import android.os.Bundle
import android.view.View
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.seltalio.plugin.wallet.view.NextView

@Deprecated("进度条")
class NextIndexFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(index: Int): NextIndexFragment {
            return NextIndexFragment().apply { this.index = index }
        }
    }

    var index = 0

    override fun getLayoutId(): Int {
        return R.layout.adapter_next_index_w
    }


    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        view!!.findViewById<NextView>(R.id.nextView).setStepColor(index)
    }

}
