/*
 * Draws a three-step progress indicator stacked top to bottom, with a step icon, a title and a
 * message line beside each step. The constructor reads colours, text sizes, strings and icons from
 * layout attributes. The setters replace the strings, the index icon or the step number, then
 * request a redraw. onDraw recomputes every position from the current width and height on each
 * pass and picks the selected or unselected icon and connector colour for each step by comparing
 * it with stepIndex. It draws the index icon over the current step only when stepIndex is 1 to 3.
 * All six strings and the icons chosen for the current stepIndex must be non-null when onDraw
 * runs, since each is measured or given bounds.
 */
package com.seltalio.plugin.wallet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.seltalio.host.doctor_assistant.R;

public class NextVerticalView extends View {
    private float circleRadius;//固定灰色圆的半径

    private float ingCircleRadius;//动态的带着提示文字的圆的半径

    private float nCircleX, nCircleY;//首个圆的定位

    private float tCircleX, tCircleY;//第二圆的定位

    /**
     * Centre of the third circle: it shares the column's x, and its y sits ingCircleRadius above
     * the bottom edge.
     */
    private float sCircleX, sCircleY;

    private float iCircleX, iCircleY;//动态圆的定位

    /**
     * 0 or less leaves every step unselected, 1 to 3 marks that step as current, and above 3
     * selects all steps and draws no index icon.
     */
    private int stepIndex;//设定进行的第几步

    private RectF oneLine, twoLine;//连接两个圆的线的矩形

    private Paint paint;//画笔

    private Rect numTextRect;//坐标计算
    private int main_color;
    private int negative_color;

    private int bgSelectColor, bgUnSelectColor;//未选中未填充的颜色值，填充好还挺选中的颜色值

    private String bottomTextOne, bottomTextTwo, bottomTextThree;

    private float bottomTextSize, bottomMessageTextSize;

    private String bottimMessageTextOne, bottimMessageTextTwo, bottimMessageTextThree;

    /**
     * Icon sources from attributes: unselectIcon and selectIcon are shared by all three steps, and
     * indexIcon marks the current step.
     */
    Drawable unselectIcon, selectIcon, indexIcon;

    /**
     * Per-step choices, reassigned at the start of every onDraw.
     */
    Drawable select1,select2,select3,selecti;


    public NextVerticalView(Context context) {
        this(context, null);
    }

    public NextVerticalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextVerticalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the NextVerticalView styleable with defStyleAttr as the default style, and the
        // TypedArray is recycled once the loop ends.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NextVerticalView, defStyleAttr, 0);
        // Label colours are fixed resources, not attributes: main_color for the current step's
        // title, and negative_color for the other titles and every message.
        main_color = ContextCompat.getColor(context, com.zdtx.todo.widget.R.color.c141413);
        negative_color = ContextCompat.getColor(context, com.zdtx.todo.widget.R.color.cB8B8B8);
        // Only attributes actually present in the layout are visited, so a field whose attribute
        // is absent keeps its Java default of 0 or null.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // 属性在 R.styleable.NextVerticalView 中的下标
            switch (attr) {
                // Each case number maps one styleable position to one field, so reordering the
                // styleable's attributes means renumbering these cases.
                case 0:
                    bgSelectColor = a.getColor(attr, ContextCompat.getColor(context, com.baidu.ocr.ui.R.color.colorPrimary));
                    break;
                case 1:
                    bgUnSelectColor = a.getColor(attr, ContextCompat.getColor(context, com.baidu.ocr.ui.R.color.colorAccent));
                    break;
                case 2:
                    // getDimension returns pixels, already scaled from dp or sp.
                    bottomMessageTextSize = a.getDimension(attr, 1);
                    break;
                case 3:
                    bottimMessageTextOne = a.getString(attr);
                    break;
                case 4:
                    bottimMessageTextThree = a.getString(attr);
                    break;
                case 5:
                    bottimMessageTextTwo = a.getString(attr);
                    break;
                case 6:
                    bottomTextOne = a.getString(attr);
                    break;
                case 7:
                    bottomTextSize = a.getDimension(attr, 1);
                    break;
                case 8:
                    bottomTextThree = a.getString(attr);
                    break;
                case 9:
                    bottomTextTwo = a.getString(attr);
                    break;
                case 10:
                    indexIcon = a.getDrawable(attr);
                    break;
                case 11:
                    selectIcon = a.getDrawable(attr);
                    break;
                case 12:
                    unselectIcon = a.getDrawable(attr);
                    break;
            }
        }
        a.recycle();
        paint = new Paint();

        numTextRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setAlpha(255);
        paint.setAntiAlias(true);
        //圆的半径ingCircleRadius为动态圆的半径，circleRadius为固定灰色圆的半径
        circleRadius = getWidth() / 30;
        // Integer division truncates both radii: for a 390 px wide view, circleRadius is 13 and
        // ingCircleRadius is 30, so every step centre sits at x = 30.
        ingCircleRadius = getWidth() / 13;
        // The first centre is inset by ingCircleRadius, so the larger index icon fits inside the
        // top-left corner.
        nCircleX = ingCircleRadius;
        nCircleY = ingCircleRadius;
        if (stepIndex < 1) {//初始状态
            paint.setColor(bgUnSelectColor);
            select1 = unselectIcon;
        } else {//获取焦点
            paint.setColor(bgSelectColor);
            select1 = selectIcon;
        }

        // Step icons are squares of side 2 * circleRadius centred on each step point.
        Rect select1R = new Rect((int) (nCircleX - circleRadius), (int) (nCircleY - circleRadius),
                (int) (nCircleX + circleRadius), (int) (nCircleY + circleRadius));

        tCircleX = ingCircleRadius;
        // With a height of 600, the three centres are at y = 30, 300 and 570.
        tCircleY = getHeight() / 2;

        if (stepIndex < 2) {//初始状态
            paint.setColor(bgUnSelectColor);
            select2 = unselectIcon;
        } else {//获取焦点
            paint.setColor(bgSelectColor);
            select2 = selectIcon;
        }
        Rect select2R = new Rect((int) (tCircleX - circleRadius), (int) (tCircleY - circleRadius),
                (int) (tCircleX + circleRadius), (int) (tCircleY + circleRadius));

        sCircleX = ingCircleRadius;
        sCircleY = getHeight() - ingCircleRadius;
        if (stepIndex < 3) {//初始状态
            paint.setColor(bgUnSelectColor);
            select3 = unselectIcon;
        } else {//获取焦点
            paint.setColor(bgSelectColor);
            select3 = selectIcon;
        }

        Rect select3R = new Rect((int) (sCircleX - circleRadius), (int) (sCircleY - circleRadius),
                (int) (sCircleX + circleRadius), (int) (sCircleY + circleRadius));


        selecti = indexIcon;
        //当前步骤的动态圆定位
        switch (stepIndex) {
            // If stepIndex is outside 1 to 3, the index centre keeps its last value; the icon is
            // drawn only for 1 to 3 below.
            case 1:
                iCircleX = nCircleX;
                iCircleY = nCircleY;
                break;
            case 2:
                iCircleX = tCircleX;
                iCircleY = tCircleY;
                break;
            case 3:
                iCircleX = sCircleX;
                iCircleY = sCircleY;
                break;
        }

        Rect selecticR = new Rect((int) (iCircleX - ingCircleRadius), (int) (iCircleY - ingCircleRadius),
                (int) (iCircleX + ingCircleRadius), (int) (iCircleY + ingCircleRadius));

        // The first connector turns selected from step 2 on and the second from step 3 on, so a
        // segment is coloured once the step below it is reached.
        if (stepIndex <= 1) {
            paint.setColor(bgUnSelectColor);
        } else {
            paint.setColor(bgSelectColor);
        }
        paint.setStyle(Paint.Style.FILL);
        // A 10 px wide bar on the column's x runs from the edge of the first icon to the edge of
        // the second, which is y 43 to 287 with the numbers above.
        oneLine = new RectF(nCircleX - 5,
                nCircleY + circleRadius,
                nCircleX + 5,
                tCircleY - circleRadius);
        canvas.drawRoundRect(oneLine, 10, 10, paint);


        if (stepIndex <= 2) {
            paint.setColor(bgUnSelectColor);
        } else {
            paint.setColor(bgSelectColor);
        }
        twoLine = new RectF(nCircleX - 5,
                tCircleY + circleRadius,
                nCircleX + 5,
                sCircleY - circleRadius);
        // Unlike the first connector, this one has square corners.
        canvas.drawRect(twoLine, paint);


        // Icons are drawn after the connectors, so they cover the bar ends.
        select1.setBounds(select1R);
        select1.draw(canvas);

        select2.setBounds(select2R);
        select2.draw(canvas);

        select3.setBounds(select3R);
        select3.draw(canvas);

        // The index icon is drawn last, on top of the current step icon, in a square of side 2 *
        // ingCircleRadius.
        if (stepIndex >= 1 && stepIndex <= 3) {
            selecti.setBounds(selecticR);
            selecti.draw(canvas);
        }


        // Only the current step's title uses main_color; earlier and later titles are grey alike.
        if (stepIndex == 1) {
            paint.setColor(main_color);
        } else {
            paint.setColor(negative_color);
        }

        paint.setTextSize(bottomTextSize);
        paint.getTextBounds(bottomTextOne,0,bottomTextOne.length(),this.numTextRect);
        // Titles start 1.5 * ingCircleRadius to the right of the centre line, which is 75 px in
        // the example, with their baseline on the step's centre y.
        canvas.drawText(bottomTextOne,nCircleX+ingCircleRadius*3/2,nCircleY,paint);

        if (stepIndex == 2) {
            paint.setColor(main_color);
        } else {
            paint.setColor(negative_color);
        }
        paint.getTextBounds(bottomTextTwo,0,bottomTextTwo.length(),this.numTextRect);
        canvas.drawText(bottomTextTwo,tCircleX+ingCircleRadius*3/2,tCircleY,paint);

        if (stepIndex == 3) {
            paint.setColor(main_color);
        } else {
            paint.setColor(negative_color);
        }
        paint.getTextBounds(bottomTextThree,0,bottomTextThree.length(),this.numTextRect);
        canvas.drawText(bottomTextThree,sCircleX+ingCircleRadius*3/2,sCircleY,paint);

        paint.setColor(negative_color);
        // Messages are always grey, and their baseline sits 1.5 * bottomMessageTextSize below the
        // title baseline.
        paint.setTextSize(bottomMessageTextSize);
        paint.getTextBounds(bottimMessageTextOne,0,bottimMessageTextOne.length(),this.numTextRect);
        canvas.drawText(bottimMessageTextOne,nCircleX+ingCircleRadius*3/2,nCircleY+bottomMessageTextSize*3/2,paint);

        paint.getTextBounds(bottimMessageTextTwo,0,bottimMessageTextTwo.length(),this.numTextRect);
        canvas.drawText(bottimMessageTextTwo,tCircleX+ingCircleRadius*3/2,tCircleY+bottomMessageTextSize*3/2,paint);

        paint.getTextBounds(bottimMessageTextThree,0,bottimMessageTextThree.length(),this.numTextRect);
        canvas.drawText(bottimMessageTextThree,sCircleX+ingCircleRadius*3/2,sCircleY+bottomMessageTextSize*3/2,paint);

    }

    /**
     * Callers pass the 1-based current step; invalidate schedules onDraw, which reads the new
     * value.
     */
    public void setStepColor(int stepIndex) {
        this.stepIndex = stepIndex;
        invalidate();
    }

    /**
     * Each text setter stores the value and redraws; a null value makes the next onDraw fail when
     * it measures the string.
     */
    public void setBottomTextOne(String bottomTextOne) {
        this.bottomTextOne = bottomTextOne;
        invalidate();
    }

    public void setBottomTextThree(String bottomTextThree) {
        this.bottomTextThree = bottomTextThree;
        invalidate();
    }

    public void setBottomTextTwo(String bottomTextTwo) {
        this.bottomTextTwo = bottomTextTwo;
        invalidate();
    }

    public void setBottimMessageTextOne(String bottimMessageTextOne) {
        this.bottimMessageTextOne = bottimMessageTextOne;
        invalidate();
    }

    public void setBottimMessageTextThree(String bottimMessageTextThree) {
        this.bottimMessageTextThree = bottimMessageTextThree;
        invalidate();
    }

    public void setBottimMessageTextTwo(String bottimMessageTextTwo) {
        this.bottimMessageTextTwo = bottimMessageTextTwo;
        invalidate();
    }

    /**
     * Only the index icon can be replaced at runtime; the step icons come from attributes alone.
     */
    public void setIndexIcon(Drawable indexIcon) {
        this.indexIcon = indexIcon;
        invalidate();
    }
}
