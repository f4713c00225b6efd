package com.seltalio.plugin.afinal.view.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown on the guide's mask, placed next to the highlighted target: getAnchor() picks the
 * side of the target, getFitPosition() the alignment along that side, and the offsets (in dp)
 * shift it from there.
 */
public interface Component {

    /**
     * 在目标左侧
     */
    int ANCHOR_LEFT = 1;

    /**
     * 在目标上方
     */
    int ANCHOR_TOP = 2;

    /**
     * 在目标右侧
     */
    int ANCHOR_RIGHT = 3;

    /**
     * 在目标下方
     */
    int ANCHOR_BOTTOM = 4;

    /**
     * 居中盖在目标上
     */
    int ANCHOR_OVER = 5;

    /**
     * Aligned with the target's left edge (anchors TOP/BOTTOM) or top edge (anchors LEFT/RIGHT).
     */
    int FIT_START = 16;

    /**
     * Aligned with the target's right edge (anchors TOP/BOTTOM) or bottom edge (anchors
     * LEFT/RIGHT).
     */
    int FIT_END = 32;

    /**
     * Centred on the target along the anchored side.
     */
    int FIT_CENTER = 48;

    /**
     * 创建显示在蒙层上的 View
     */
    View getView(LayoutInflater inflater);

    /**
     * One of the ANCHOR_ constants.
     */
    int getAnchor();

    /**
     * One of the FIT_ constants.
     */
    int getFitPosition();

    /**
     * 水平偏移，dp，正数向右
     */
    int getXOffset();

    /**
     * 垂直偏移，dp，正数向下
     */
    int getYOffset();
}
