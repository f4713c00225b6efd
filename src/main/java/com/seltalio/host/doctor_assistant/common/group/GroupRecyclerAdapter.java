/*
 * Shows grouped data as one flat list: group models sit in modelList while the base adapter's
 * items hold every group's children in order, so each position is a child. All rows are inflated
 * from the constructor's layout into SmartRecyclerHolder and bound by the subclass through doBing.
 * resetGroups fills both lists; removeGroupItem maps a position to its group by running child
 * counts and removes the child from both, dropping a group left empty.
 */
package com.seltalio.host.doctor_assistant.common.group;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.host.doctor_assistant.common.group.model.GroupItemModel;
import com.seltalio.plugin.afinal.adapter.BaseRecyclerAdapter;
import com.evribex.app.adapter.SmartRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/*
 * 1.新建一个GroupRecyclerAdapter的子类
 * 2.在子类的构造函数中调用父类的构造函数，传入布局
 * 3.子类中实现 子类的布局中如何赋值。
 * 调用resetGroups进行填充。
 * */

public abstract class GroupRecyclerAdapter<Parent extends GroupItemModel, Child> extends BaseRecyclerAdapter<Child> {
    private int mLayoutId;
    private List<Parent> modelList;

    public GroupRecyclerAdapter(Context context, int layoutId) {
        super(context);
        mLayoutId = layoutId;
        modelList = new ArrayList<Parent>();
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Child child, int position) {
        SmartRecyclerHolder smartHolder = (SmartRecyclerHolder) holder;
        // The cast holds because onCreateDefaultViewHolder builds each default holder as a
        // SmartRecyclerHolder.
        doBing(smartHolder, child, position);
    }

    public abstract void doBing(SmartRecyclerHolder smartHolder, Child child, int position);



    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new SmartRecyclerHolder(mInflater.inflate(mLayoutId, parent, false));
    }
    /**
     * 根据下标,获取组
     *
     * @param groupIndex 下标
     * @return
     */
    Parent getGroup(int groupIndex) {
        return modelList.get(groupIndex);
    }

    /**
     * 获取组的数量
     *
     * @return
     */
    protected int getGroupCount() {
        return modelList.size();
    }

    /**
     * 获取该组的孩子数量
     *
     * @param groupPos
     * @return
     */
    protected int getChildCount(int groupPos) {
        if (modelList == null) return 0;
        if (modelList.get(groupPos) == null) return 0;
        return modelList.get(groupPos).getChildList().size();
    }

    protected void resetGroups(List<Parent> groups) {
        if (groups == null) return;

        // Both lists are rebuilt from the same groups so flat positions follow group order; a null
        // argument leaves them unchanged.
        modelList.clear();
        modelList.addAll(groups);


        mItems.clear();
        for (int i = 0; i < groups.size(); i++) {
            mItems.addAll(groups.get(i).getChildList());
        }
        notifyDataSetChanged();
    }

    /*
     * 清空所有分组。
     * */
    public final void clearGroup() {
        modelList.clear();
        clear();
    }

    /**
     * 移除该项.
     * 如果那一组无项了,则同时移除该组
     *
     * @param pos 移除的位置
     * @return
     */
    public boolean removeGroupItem(int pos) {
        int groupIndex = getGroupIndex(pos);
        removeGroupChild(groupIndex, pos);
        // Read after removeGroupChild, so the count already excludes the removed child; zero means
        // the group is empty and is removed, returning true.
        int countAfterRemove = getChildCount(groupIndex);
        removeItem(pos);
        if (countAfterRemove <= 0) {
            modelList.remove(groupIndex);
            return true;
        }
        return false;
    }

    private int getGroupIndex(int itemIndex) {
        if (itemIndex <= 0) {
            return 0;
        }
        int itemCount = 0;
        int groupIndex = 0;

        // Adds child counts until the index falls below the running total; with sizes 2 and 3,
        // index 3 misses total 2 and hits 5, giving group 1, and an index past the last child
        // gives 0.
        for (int i = 0; i < modelList.size(); i++) {
            itemCount += modelList.get(i).getChildList().size();
            if (itemIndex < itemCount) {
                return groupIndex;
            } else {
                groupIndex++;
            }
        }
        return 0;
    }

    // 移除该组孩子列表中位于 pos 的那一项
    private void removeGroupChild(int groupIndex, int pos) {
        if (groupIndex >= modelList.size()) {
            return;
        }
        List<Child> childList = modelList.get(groupIndex).getChildList();
        if (childList == null || childList.size() == 0) {
            return;
        }
        int groupStart = 0;
        for (int i = 0; i < groupIndex; i++) {
            groupStart += getChildCount(i);
        }
        // Subtracts the children of earlier groups to get the index inside the group, e.g. 3 minus
        // 2 gives 1.
        childList.remove(pos - groupStart);
    }
}
