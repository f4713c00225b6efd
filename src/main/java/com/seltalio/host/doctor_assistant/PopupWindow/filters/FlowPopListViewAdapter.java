/*
 * Feeds a ListView with one row per FiltrateBean. Each row shows the group name as its title and
 * refills a FlowLayout with one tag TextView per choice, styled by that choice's selected flag.
 * The selection state lives in the FiltrateBean.Children objects themselves, and they are shared
 * with the caller's list. So a tap changes the caller's data directly, then redraws every row and
 * reports the choice together with its group's list position.
 */
package com.seltalio.host.doctor_assistant.PopupWindow.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.projectx.search.ui.view.flowlayout.FlowLayout;

import java.util.List;

/**
 * One row per filter group: the group title and its choices as tags. A tap selects that choice
 * alone in its group and is reported with the group's position as type.
 */
public class FlowPopListViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<FiltrateBean> dictList;
    private final OnFlowPopInter inter;

    /**
     * The list is kept by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public FlowPopListViewAdapter(Context context, List<FiltrateBean> dictList, OnFlowPopInter inter) {
        this.context = context;
        this.dictList = dictList;
        this.inter = inter;
    }

    @Override
    public int getCount() {
        return dictList.size();
    }

    @Override
    public Object getItem(int position) {
        return dictList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_flow_pop_listview, parent, false);
        }
        FiltrateBean bean = dictList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_type_name)).setText(bean.getTypeName());
        FlowLayout flowLayout = convertView.findViewById(R.id.fl_children);
        // A recycled row still holds the tags of the group it showed before, so the flow layout is
        // emptied before this group's tags are added.
        flowLayout.removeAllViews();
        final List<FiltrateBean.Children> children = bean.getChildren();
        // A group without children shows only its title.
        if (children == null) {
            return convertView;
        }
        for (final FiltrateBean.Children child : children) {
            TextView tag = (TextView) inflater.inflate(R.layout.item_flow_pop_tag, flowLayout, false);
            tag.setText(child.getValue());
            tag.setSelected(child.isSelected());
            // The background and text colour are both taken from the selected flag on every bind,
            // so the look follows the data after each notifyDataSetChanged.
            tag.setBackgroundResource(child.isSelected() ? R.drawable.shape_color_fdf7bf_radius_all6 : R.drawable.shape_color_ffffff_radius_all6);
            tag.setTextColor(context.getResources().getColor(child.isSelected() ? R.color.cF2860F : R.color.c141413));
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps one choice per group: every choice is cleared except the tapped one.
                    // With A, B, C and B selected, tapping C leaves A false, B false and C true.
                    // Tapping the selected choice keeps it selected, so a tap never deselects.
                    for (FiltrateBean.Children c : children) {
                        c.setSelected(c == child);
                    }
                    notifyDataSetChanged();
                    // The position captured at bind time is the group's index in dictList, and it
                    // is passed on as the type.
                    inter.onItemClick(child, position);
                }
            });
            flowLayout.addView(tag);
        }
        return convertView;
    }

    public interface OnFlowPopInter {
        /**
         * The type argument is the group's index in the adapter's list.
         */
        void onItemClick(FiltrateBean.Children ADBean, int type);
    }
}
