/*
 * Reserves and paints a 40dp header above each row that starts a group of a GroupRecyclerAdapter.
 * getItemOffsets pushes those rows down by the header height, and onDraw fills the gap with a
 * background bar and the head's left and right texts. Both go through groupStartingAt, which walks
 * the groups' child counts to map an adapter position to the group it opens. That shared walk
 * keeps the offsets and the drawing in agreement about which rows carry a header. A group with no
 * children gets no header.
 */
package com.seltalio.host.doctor_assistant.common.group;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.common.group.model.GroupHeadModel;
import com.seltalio.host.doctor_assistant.common.group.model.GroupItemModel;

/**
 * Draws a title bar above the first row of every group of a GroupRecyclerAdapter, with the
 * group head's left text (bold) at the left and its right text at the right.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint backgroundPaint = new Paint();
    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view being removed can report NO_POSITION; groupStartingAt returns null for it, so it
        // gets no offset.
        int position = parent.getChildAdapterPosition(view);
        if (groupStartingAt(parent, position) != null) {
            outRect.top = headerHeight(parent.getResources());
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Resources res = parent.getResources();
        float density = res.getDisplayMetrics().density;
        int headerHeight = headerHeight(res);
        // The paints are configured from the current resources on each draw, so colours and sizes
        // follow the resources in use.
        backgroundPaint.setColor(res.getColor(R.color.cf4f4f6));
        leftPaint.setColor(res.getColor(R.color.c141413));
        leftPaint.setTextSize(15 * density);
        leftPaint.setTypeface(Typeface.DEFAULT_BOLD);
        rightPaint.setColor(res.getColor(R.color.c90908E));
        rightPaint.setTextSize(13 * density);
        rightPaint.setTextAlign(Paint.Align.RIGHT);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        float margin = 16 * density;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            GroupHeadModel head = groupStartingAt(parent, parent.getChildAdapterPosition(child));
            if (head == null) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The header bar ends at the row's top edge outside its margin. Adding translationY
            // makes the bar move along with item animations.
            float bottom = child.getTop() - lp.topMargin + child.getTranslationY();
            float top = bottom - headerHeight;
            c.drawRect(left, top, right, bottom, backgroundPaint);
            // Centres the text vertically in the bar. At density 1 the header is 40px; with an
            // ascent of -14 and a descent of 4, the baseline is 0 + 20 + 5 = 25. The right text
            // shares this baseline.
            float baseline = top + headerHeight / 2f - (leftPaint.descent() + leftPaint.ascent()) / 2f;
            String leftTxt = head.getLeftTxt();
            String ritTxt = head.getRitTxt();
            if (leftTxt != null) {
                c.drawText(leftTxt, left + margin, baseline, leftPaint);
            }
            // rightPaint is right-aligned, so the right text ends at right minus the margin.
            if (ritTxt != null) {
                c.drawText(ritTxt, right - margin, baseline, rightPaint);
            }
        }
    }

    private int headerHeight(Resources res) {
        // 40dp is converted to pixels and truncated, so a density of 2.75 gives 110.
        return (int) (40 * res.getDisplayMetrics().density);
    }

    /**
     * The head of the group whose first row is at this adapter position, or null when the row is
     * not the first of a group (or the adapter is not a GroupRecyclerAdapter).
     */
    private GroupHeadModel groupStartingAt(RecyclerView parent, int position) {
        if (position == RecyclerView.NO_POSITION || !(parent.getAdapter() instanceof GroupRecyclerAdapter)) {
            return null;
        }
        GroupRecyclerAdapter<?, ?> adapter = (GroupRecyclerAdapter<?, ?>) parent.getAdapter();
        // Counts adapter positions as child rows only, group after group, with start holding the
        // position of the current group's first row. With counts 3, 0, 2: position 3 passes group
        // 0 (start becomes 3) and skips the empty group 1, then opens group 2. Position 4 ends
        // inside group 2 and gets null.
        int start = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            int count = adapter.getChildCount(g);
            if (position == start && count > 0) {
                GroupItemModel<?, ?> group = adapter.getGroup(g);
                return group.getGroupItemGroupModel();
            }
            if (position < start + count) {
                return null;
            }
            start += count;
        }
        // Positions past the last group have no header.
        return null;
    }
}
