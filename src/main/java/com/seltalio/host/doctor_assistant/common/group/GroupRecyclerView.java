package com.seltalio.host.doctor_assistant.common.group;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for a GroupRecyclerAdapter with GroupItemDecoration headers.
 */
public class GroupRecyclerView extends RecyclerView {

    public GroupRecyclerView(Context context) {
        super(context);
    }

    public GroupRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called after the adapter's groups were reset: the group headers move with the new data, so
     * the decorations' offsets are measured again.
     */
    public void notifyDataSetChanged() {
        invalidateItemDecorations();
    }
}
