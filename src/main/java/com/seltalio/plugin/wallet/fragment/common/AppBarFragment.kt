/*
 * Shows a toolbar with a title and a left item that acts as the system back key. newInstance
 * stores the title in a field, and doCreateEvent copies it into the toolbar title view once the
 * layout has been inflated.
 */
package com.seltalio.plugin.wallet.fragment.common

import android.app.Instrumentation
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.fragment.BaseFragment

@Deprecated("appbar弃用")
class AppBarFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(
            title: String
        ): AppBarFragment {
            return AppBarFragment().apply {
                this.title = title
            }
        }
    }

    var title: String? = null

    override fun getLayoutId(): Int {
        return R.layout.component_toolbar
    }

    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        view!!.findViewById<AppCompatTextView>(R.id.toolbar_left).setOnClickListener {
            // 返回
            Thread { Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK) }.start()
        }
        view.findViewById<AppCompatTextView>(R.id.toolbar_title).text = title
    }

}
