/*
 * Renders a single search bar row inside a vlayout DelegateAdapter list, laid out by a
 * LinearLayoutHelper. Binding wires three paths into the OnSerchAdapter listener: tapping
 * search_tv or pressing the keyboard search action sends the trimmed input to doSerachBtn, while
 * each text edit sends the raw text to doSerachChange. When textHint is set before binding, its
 * text is written into the input.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class SearchAdapter(context: Context, onSerchAdapter: OnSerchAdapter) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    /**
     * Used only to obtain the LayoutInflater when a holder is created.
     */
    var context: Context? = context
    /**
     * onCreateLayoutHelper returns this with a non-null assertion, so it must stay non-null until
     * the DelegateAdapter asks for a helper.
     */
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    var onSerchAdapter: OnSerchAdapter? = onSerchAdapter
    /**
     * The empty default leaves the EditText's current text untouched on bind.
     */
    var textHint: String? = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.adapter_search, parent, false)
        )

    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!


    }


    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // Listeners are set up again on every bind; the previous TextWatcher on the EditText is
        // removed before the new one is added.
        holder.rootView!!.findViewById<TextView>(R.id.search_tv).setOnClickListener {
            // The listener is read at click time, so a later assignment to onSerchAdapter is used
            // by rows that are already bound.
            if (onSerchAdapter != null) {
                onSerchAdapter!!.doSerachBtn(
                    holder.rootView!!.findViewById<EditText>(R.id.search_input).text.toString()
                        .trim()
                )
            }
        }
        val searchInput = holder.rootView!!.findViewById<EditText>(R.id.search_input)
        (searchInput.getTag(R.id.search_input) as? TextWatcher)?.let { searchInput.removeTextChangedListener(it) }
        searchInput.setTag(R.id.search_input, object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Passes the full untrimmed text after every change, including an empty string
                    // once everything is deleted.
                    onSerchAdapter!!.doSerachChange(p0.toString())
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

            })
        searchInput.addTextChangedListener(searchInput.getTag(R.id.search_input) as TextWatcher)
        holder.rootView!!.findViewById<EditText>(R.id.search_input).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val content =
                    holder.rootView!!.findViewById<EditText>(R.id.search_input).text.toString()
                        .trim()
                // Example: an input of three spaces trims to empty, so doSerachBtn gets an empty
                // string and focus stays in the field; the input " flu " clears focus and sends
                // "flu".
                if (content.isNotEmpty()) {
                    holder.rootView!!.findViewById<EditText>(R.id.search_input).clearFocus()
                    onSerchAdapter!!.doSerachBtn(content)

                } else {
                    onSerchAdapter!!.doSerachBtn("")

                }
                // Returning true consumes the search action; other actions return false, so
                // default handling still runs.
                true


            } else false


        }



        // This runs after the watcher is attached, so setText here also calls doSerachChange with
        // the hint text.
        if (!textHint.isNullOrBlank()) {
            holder.rootView!!.findViewById<EditText>(R.id.search_input).setText(textHint)
        }
    }

    override fun getItemCount(): Int {
        return 1

    }
}
