/*
 * Shows an optional single text row that reports clicks to a listener along with the current
 * isOpen flag. The row exists only when title has visible text. The owner sets callback, isOpen
 * and title from outside the adapter. Nothing here changes isOpen, so whoever handles viewOnclick
 * must update it.
 */
package com.seltalio.host.doctor_assistant.user.cancel.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class AllToolAdapter(private var context: Context,title:String): DelegateAdapter.Adapter<SmartRecyclerHolder>()  {
      /**
       * Stays null until the owner sets it, and while it is null, clicks on the row are ignored.
       */
      var callback:AllToolAdapterCallback?=null
      /**
       * Read with !! on click, so assigning null here would make the next click throw.
       */
      var isOpen:Boolean?=false
      var title:String?=title
      var layoutHelper:LinearLayoutHelper? = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_all_tool,parent,false))
    }

    override fun getItemCount(): Int {
      // one item only when there is text to show
      return if (!title.isNullOrBlank()) 1 else 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
       return  layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_centent).text=title
        holder.rootView!!.setOnClickListener {
            if (callback!=null){
                // Hands over the flag's current value. Toggling it and refreshing the row is left
                // to the listener.
                callback!!.viewOnclick(isOpen!!)
            }
        }
    }

    interface AllToolAdapterCallback{
        fun viewOnclick(isOpen:Boolean)
    }
}
