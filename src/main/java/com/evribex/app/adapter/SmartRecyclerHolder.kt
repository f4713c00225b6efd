/*
 * Row holder that keeps its root view in a reassignable, nullable field.
 */
package com.evribex.app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SmartRecyclerHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    var rootView: View? = rootView
}
