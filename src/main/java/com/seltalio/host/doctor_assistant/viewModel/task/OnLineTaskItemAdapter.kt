/*
 * Binds one plan row for online tasks: monthDay as the title, the total UV (0 when absent) and one
 * inflated text row per uvList entry inside ll_view_root. A list of more than four entries starts
 * by showing its first four, with a tv_open_text toggle labelled 展开 while four are shown and 收起
 * while all are shown. The expanded state is kept per adapter position in TagMap, so rebinding a
 * recycled holder restores it. Bind reads TagMap, and the toggle's click handler rewrites both the
 * rows and TagMap. The selection mark comes from the base select_tag and item.select.
 */
package com.seltalio.host.doctor_assistant.viewModel.task

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean
import com.seltalio.host.doctor_assistant.viewModel.TaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.TaskItemAdapterCallback
import com.evribex.app.adapter.SmartRecyclerHolder

class OnLineTaskItemAdapter(context: Context, list: List<TaskDetailBean.Data.Plan>, callback: TaskItemAdapterCallback, select: Boolean = false) : TaskItemAdapter(context, list, callback,select) {

    /**
     * Keys are adapter positions. true means that row is expanded, while a missing key or false
     * means collapsed. Entries are written only by the toggle's click handler and are read on
     * bind.
     */
    var TagMap = mutableMapOf<Int, Boolean>()

    /**
     * viewType is ignored; all rows share one layout, attached later by the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_task_online_item, parent, false));
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // The base binding runs before this row's own fields are set.
        super.onBindViewHolder(holder, position)
        val item = list.get(position)
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_title).setText(item.monthDay.toString())
        // A null uvTotal shows as 总UV:0.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_content).setText("总UV:" + (item.uvTotal ?: 0))
        // uvList must be non-null or this throws. The rows and toggle are reset first, so an
        // empty list shows no rows and no toggle.
        val  list =  item.uvList!!
        holder.rootView!!.findViewById<LinearLayout>(R.id.ll_view_root).removeAllViews()
        holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).visibility= View.GONE
        holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).setOnClickListener(null)
            if (list.isNotEmpty()){

                // listSrot is the collapsed view: the whole uvList when it has at most four
                // entries, else its first four. The click handler reuses it when collapsing.
                var listSrot = list
                // Example: 6 entries show the toggle, with rows 0..3 when collapsed and all 6 when
                // TagMap says expanded. Exactly 4 entries take the else branch and show all 4 with
                // no toggle.
                if (list.size>4){

                    // subList(0, 4) is a view of indices 0 to 3 of uvList, not a copy.
                    listSrot =  (list.subList(0,4))

                    holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).visibility= View.VISIBLE
                     // Only an explicit true expands; a position never toggled reads null and
                     // stays collapsed. The selected flag is set to match because the click
                     // handler treats it as the current state.
                     if (TagMap.get(position)==true){
                         holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).setSelected(true)
                         holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).setText("收起")
                         holder.rootView!!.findViewById<LinearLayout>(R.id.ll_view_root).removeAllViews()
                         for ( s in list){
                             // Each entry inflates its own text row, showing title and initUv
                             // through toString.
                             val textItem =LayoutInflater.from(context).inflate(R.layout.adapter_task_online_item_text, null)
                             textItem.findViewById<TextView>(R.id.ii_view_root_title).text = s.title.toString()
                             textItem.findViewById<TextView>(R.id.ii_view_root_content).text = s.initUv.toString()
                             holder.rootView!!.findViewById<LinearLayout>(R.id.ll_view_root).addView(textItem)
                         }
                    }else{
                         holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).setSelected(false)

                         holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).setText("展开")
                         holder.rootView!!.findViewById<LinearLayout>(R.id.ll_view_root).removeAllViews()
                          for ( s in listSrot){
                              val textItem =LayoutInflater.from(context).inflate(R.layout.adapter_task_online_item_text, null)
                              textItem.findViewById<TextView>(R.id.ii_view_root_title).text = s.title.toString()
                              textItem.findViewById<TextView>(R.id.ii_view_root_content).text = s.initUv.toString()
                              holder.rootView!!.findViewById<LinearLayout>(R.id.ll_view_root).addView(textItem)
                         }
                    }



                }else{
                    // With one to four entries, all are shown and the toggle stays hidden.
                    holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).visibility= View.GONE
                    holder.rootView!!.findViewById<LinearLayout>(R.id.ll_view_root).removeAllViews()
                    for ( s in list){
                        val textItem =
                            LayoutInflater.from(context).inflate(R.layout.adapter_task_online_item_text, null)
                        textItem.findViewById<TextView>(R.id.ii_view_root_title).text = s.title.toString()
                        textItem.findViewById<TextView>(R.id.ii_view_root_content).text = s.initUv.toString()
                        holder.rootView!!.findViewById<LinearLayout>(R.id.ll_view_root).addView(textItem)
                    }
                }
                // The listener is set only when the list is non-empty and is cleared above
                // otherwise. It captures this bind's list, listSrot and
                // position, and the view is rebuilt directly without notifying the adapter.
                holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).setOnClickListener {
                    // The listener is also attached when the list has four or fewer entries, where
                    // the toggle is GONE. This guard makes a click do nothing in that case.
                    if (holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).visibility == View.GONE) return@setOnClickListener
                    // isSelected holds the current state: selected means expanded, so a click
                    // collapses back to listSrot and records false. Otherwise it shows the full
                    // list and records true.
                    if (holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).isSelected){
                        holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).isSelected = !holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).isSelected
                        holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).setText("展开")
                        holder.rootView!!.findViewById<LinearLayout>(R.id.ll_view_root).removeAllViews()
                        for ( s in listSrot){
                            val textItem =LayoutInflater.from(context).inflate(R.layout.adapter_task_online_item_text, null)
                            textItem.findViewById<TextView>(R.id.ii_view_root_title).text = s.title.toString()
                            textItem.findViewById<TextView>(R.id.ii_view_root_content).text = s.initUv.toString()
                            holder.rootView!!.findViewById<LinearLayout>(R.id.ll_view_root).addView(textItem)
                        }
                        // TagMap is updated after the rows change, so a later rebind of this
                        // position reproduces the user's choice.
                        TagMap.put(position,false)
                    }else{
                        holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).isSelected = !holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).isSelected
                        holder.rootView!!.findViewById<TextView>(R.id.tv_open_text).setText("收起")
                        holder.rootView!!.findViewById<LinearLayout>(R.id.ll_view_root).removeAllViews()
                        for ( s in list){
                            val textItem =LayoutInflater.from(context).inflate(R.layout.adapter_task_online_item_text, null)
                            textItem.findViewById<TextView>(R.id.ii_view_root_title).text = s.title.toString()
                            textItem.findViewById<TextView>(R.id.ii_view_root_content).text = s.initUv.toString()
                            holder.rootView!!.findViewById<LinearLayout>(R.id.ll_view_root).addView(textItem)
                        }
                        TagMap.put(position,true)
                    }

                }



            }
        // Replaces any click listener on the root with one that does nothing, which also makes the
        // root clickable.
        holder.rootView!!.setOnClickListener {

        }
        // The select mark is visible only when the base select_tag is true, and its selected state
        // mirrors item.select.
        holder.rootView!!.findViewById<ImageView>(R.id.iv_select).visibility = if (select_tag){View.VISIBLE  }else{View.GONE}
        holder.rootView!!.findViewById<ImageView>(R.id.iv_select).isSelected = item.select
    }
}
