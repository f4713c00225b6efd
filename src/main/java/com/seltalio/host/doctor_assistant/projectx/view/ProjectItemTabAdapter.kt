/*
 * Shows a list of entries as tabs, each row showing the entry's title, its message text and an
 * icon image that Glide loads from the entry's icon value. The rows are inflated from
 * item_project_item_tab with a LayoutInflater built once from the constructor's context. A null
 * list counts as empty. Each bound row also gets a long-click listener whose result depends on the
 * list size.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.proietx.ProjectDataMessageExplaninEntity

public class ProjectItemTabAdapter(
    var context: Context,
    var list: List<ProjectDataMessageExplaninEntity>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set in init from the context and reused by every onCreateViewHolder call, so the !! there
     * holds once construction is done.
     */
    private var mInflater: LayoutInflater? = null
    /**
     * Keeps the three views found once per inflated row, so binding does not search the layout
     * again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_tab_title: AppCompatTextView?
        var iv_tab_icon: AppCompatImageView?
        var tv_tab_message: AppCompatTextView?

        init {
            tv_tab_title = itemView.findViewById(R.id.tv_tab_title)
            iv_tab_icon = itemView.findViewById(R.id.iv_tab_icon)
            tv_tab_message = itemView.findViewById(R.id.tv_tab_message)
        }




    }
init {
    mInflater = LayoutInflater.from(context)

}
    override fun getItemCount(): Int {
        // A null list gives zero rows, so binding never runs for it.
        return if(list == null) 0 else list!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(mInflater!!.inflate(R.layout.item_project_item_tab,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type check allows the smart cast to the inner ViewHolder, and a null list skips
        // binding entirely.
        if(holder is ViewHolder && list!=null)
        {
            holder.tv_tab_title!!.text = list!![position].title.toString()
            holder.tv_tab_message!!.text = list!![position].message.toString()
            Glide.with(context).load(list!![position].icon.toString()).into(holder.iv_tab_icon!!)
            // Returning true consumes the long press. Lists of three or fewer entries always
            // consume it. Longer lists consume it only when the holder's adapter position equals
            // the list size and that size is below 9. For example, a size of 5 at position 2
            // returns false.
            holder.itemView.setOnLongClickListener {
                if(list!!.size <= 3)
                return@setOnLongClickListener true
                else {
                    if(holder.getAdapterPosition() == list!!.size)
                    {
                        if(list!!.size < 9)
                            return@setOnLongClickListener true;
                        return@setOnLongClickListener false

                    }
                    return@setOnLongClickListener false;
                }

            }
        }
            }
    /**
     * The id is just the position, so it moves with the row rather than staying with the entry.
     */
    override fun getItemId(position: Int): Long {
        return  position.toLong()
    }
}
