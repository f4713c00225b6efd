/*
 * Shows one form row, picked by its index from the MainModel item list that is shared at activity
 * scope. On each list update it reloads the title, hint and content from that entry. The item's
 * type decides the controls: EDIT shows an editable field, UN_EDIT a read-only field, and SELECT a
 * tappable select text. Typed text is written back into the shared list. Select taps pass the
 * index and the item's function to a callback.
 */
package com.seltalio.plugin.wallet.fragment.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders

import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.afinal.fragment.BaseFragment
import com.seltalio.plugin.wallet.component.bean.Item0Data
import com.seltalio.plugin.wallet.component.config.ComponentConfig

class Item0Fragment : BaseFragment() {

    /**
     * The index is read from the arguments and is 0 when missing.
     */
    val index: Int get() = arguments?.getInt("index", 0) ?: 0
    /**
     * This is null until the first list update, so select taps before then do nothing.
     */
    private var itemDataBean: Item0Data? = null
    lateinit var mainModel: MainModel
    lateinit var callback: Item0FragmentCallback


    companion object {
        @JvmStatic
        fun newInstance(index: Int, callback: Item0FragmentCallback) =
                Item0Fragment().apply {
                    // The index goes into the arguments, so a fragment the system recreates keeps
                    // it; the callback is only a field, and such a fragment falls back to the
                    // activity.
                    arguments = Bundle().apply { putInt("index", index) }
                    this.callback = callback

                }
    }

    override fun getLayoutId(): Int {
        return R.layout.component_wallet_item0
    }

    override fun doCreateEvent(view: View?, savedInstanceState: Bundle?) {
        super.doCreateEvent(view, savedInstanceState)
        // Scoping to the activity shares one model, and one item list, with sibling row fragments;
        // it needs the fragment to be attached.
        mainModel = ViewModelProviders.of(activity!!).get(MainModel::class.java)
        mainModel.itemData.observe(this) { itemdataBeans ->
            itemDataBean = itemdataBeans!![index]
            view!!.findViewById<AppCompatTextView>(R.id.tv_subtitle).text = itemDataBean?.title ?: ""
            view.findViewById<AppCompatEditText>(R.id.et_subtitle).isEnabled = itemDataBean?.type == ComponentConfig.EDIT
            // For example, a SELECT item hides the field and shows tv_select, while an item with
            // any other unlisted type hides both.
            view.findViewById<AppCompatEditText>(R.id.et_subtitle).visibility = if (itemDataBean?.type == ComponentConfig.EDIT || itemDataBean?.type == ComponentConfig.UN_EDIT) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.tv_select).visibility = if (itemDataBean?.type == ComponentConfig.SELECT) View.VISIBLE else View.GONE

            view.findViewById<AppCompatEditText>(R.id.et_subtitle).hint = itemDataBean?.hint ?: ""
            // When the watcher below is already attached, this setText fires afterTextChanged.
            // That writes the trimmed content back into the list.
            view.findViewById<AppCompatEditText>(R.id.et_subtitle).setText(itemDataBean?.centent ?: "")


            // When the content is blank, the hint plus two tabs is shown in color cE6E6E8.
            // Otherwise the content is shown in c767676.
            view.findViewById<TextView>(R.id.tv_select).text = StringBuilder().append(if (itemDataBean?.centent.isNullOrBlank()) itemDataBean?.hint ?: "" else itemDataBean?.centent ?: "").append("\t\t").toString()
            view.findViewById<TextView>(R.id.tv_select).setTextColor(if (itemDataBean?.centent.isNullOrBlank()) context!!.resources!!.getColor(com.zdtx.todo.widget.R.color.cE6E6E8) else context!!.resources!!.getColor(com.zdtx.todo.widget.R.color.c767676))

        }
        view!!.findViewById<TextView>(R.id.tv_select).setOnClickListener {
            // The item's function field is sent as the type argument. Nothing happens when neither
            // the field nor the activity supplies a callback.
            itemDataBean?.let { it1 -> (if (::callback.isInitialized) callback else activity as? Item0FragmentCallback)?.onSelect(index, it1.function) }
        }
        view.findViewById<AppCompatEditText>(R.id.et_subtitle).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // The list is changed in place instead of through setValue, so observers are
                    // not notified. This observer therefore does not re-run and reset the text.
                    // When the list is null, nothing is written.
                    mainModel.itemData.value?.set(index, mainModel.itemData.value!![index].copy(centent = s.toString().trim()))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }


    /**
     * The fallback activity must implement this to receive select taps.
     */
    public interface Item0FragmentCallback {
        fun onSelect(index: Int, type: Int)
    }
}
