/*
 * Builds the children in one pass and rebuilds them whenever the adapter reports a change. Every
 * rebuild throws away all child views and makes new ones. Each view's selected state and click
 * listener are therefore set again from the adapter's current answers, never kept from earlier
 * views.
 */
package com.seltalio.host.doctor_assistant.projectx.search.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout filled from a TagAdapter: one view per item, rebuilt when the adapter reports a
 * change. Items the adapter marks (pre-checked positions or setSelected) start selected; a tap
 * on a tag is reported to the OnTagClickListener with its position.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * The adapter must not be null, since it is used at once. It registers this layout as its
     * change listener before the first build, so any later change triggers a rebuild.
     */
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    /**
     * TagAdapter is used as a raw type here, so its generic calls are unchecked.
     */
    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Clearing first keeps a rebuild from adding a second copy of every tag after the old
        // ones.
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            final View tagView = adapter.getView(this, i, item);
            // The position i is boxed to an Integer for contains on the pre-checked list. The ||
            // skips setSelected for pre-checked positions. For example, with pre-checked {0, 2},
            // tag 2 is selected without asking setSelected.
            tagView.setSelected(adapter.getPreCheckedList().contains(i) || adapter.setSelected(i, item));
            // Each listener captures its own copy of the index, so the third tag reports 2 and not
            // the loop's final value.
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after setAdapter still works
                    // for the views already built.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }
}
