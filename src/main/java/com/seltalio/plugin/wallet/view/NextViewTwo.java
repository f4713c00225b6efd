/*
 * Draws a horizontal three-step progress indicator with icons at the first and last steps, a small
 * dot at whichever step is current, a rounded connecting bar, captions under the first and last
 * steps, and a marker icon above the current step. The constructor reads colours, caption texts,
 * text size and drawables from the NextView styleable attributes. setStepColor stores the current
 * step and requests a redraw. onDraw rebuilds all geometry from the view's current width and
 * height on every pass, so steps before stepIndex get the selected look and steps after it the
 * unselected look.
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

import androidx.core.content.ContextCompat;

import com.seltalio.host.doctor_assistant.R;

public class NextViewTwo extends View {
    private int bgSelectColor;//已选择的颜色
    private int bgUnSelectColor;//未选择的颜色
    /**
     * Drawable for steps after the current one; selectIcon serves steps before it, index_select
     * the current step, and indexIcon the marker drawn above the current step.
     */
    Drawable unselectIcon;
    Drawable selectIcon;
    Drawable indexIcon;
    Drawable index_select;
    private Paint paint;
    private String bottomTextOne;//底部说明文字
    private String bottomTextTwo;//底部说明文字
    private String bottomTextThree;//底部说明文字
    private int stepIndex;      //当前处于第几步
    private float circleRadius;
    private float nCircleX, nCircleY;// 第1步圆点坐标
    private float tCircleX, tCircleY;// 第2步圆点坐标
    private float sCircleX, sCircleY;// 第3步圆点坐标
    private RectF oneLine,twoLine;
    private Rect numTextRect;//文字显示范围
    private float bottomTextSize;
    /**
     * Drawable chosen for each step, reassigned on every onDraw pass from stepIndex.
     */
    Drawable select1;
    Drawable select2;
    Drawable select3;
    private int main_color;
    private int negative_color;
    /**
     * Marker bounds, kept between draws: a stepIndex outside 1 to 3 reuses the last position, or a
     * zero-size box if no step has been current yet.
     */
    private float indexleft;
    private float indextop;
    private float indexrit;
    private float indexbtn;

    public NextViewTwo(Context context) {
        this(context, null);
    }

    public NextViewTwo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextViewTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // getIndexCount only covers attributes actually set, so unset fields keep Java defaults (0
        // for colours and size, null for texts and drawables); onDraw needs bottomTextOne,
        // bottomTextThree, the icons and indexIcon to be supplied.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NextView, defStyle, 0);
        // Fixed colours, not attribute-driven: main_color for the current dot and reached
        // captions, negative_color for captions of steps not yet reached.
        main_color=ContextCompat.getColor(context, com.zdtx.todo.widget.R.color.c141413);
        negative_color=ContextCompat.getColor(context, com.zdtx.todo.widget.R.color.cB8B8B8);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.NextView_bgSelectColor:
                    bgSelectColor = a.getColor(attr, ContextCompat.getColor(context, com.baidu.ocr.ui.R.color.colorPrimary));
                    break;
                case R.styleable.NextView_bgUnSelectColor:
                    bgUnSelectColor = a.getColor(attr, ContextCompat.getColor(context, com.baidu.ocr.ui.R.color.colorAccent));
                    break;
                case R.styleable.NextView_bottomTextOne:
                    bottomTextOne = a.getString(attr);
                    break;
                case R.styleable.NextView_bottomTextSize:
                    bottomTextSize = a.getDimension(attr, 1);
                    break;
                case R.styleable.NextView_bottomTextThree:
                    bottomTextThree = a.getString(attr);
                    break;
                case R.styleable.NextView_bottomTextTwo:
                    bottomTextTwo = a.getString(attr);
                    break;

                case R.styleable.NextView_indexIcon:
                    indexIcon = a.getDrawable(attr);
                    break;
                case R.styleable.NextView_index_select:
                    index_select = a.getDrawable(attr);
                    break;

                case R.styleable.NextView_selectIcon:
                    selectIcon = a.getDrawable(attr);
                    break;
                case R.styleable.NextView_unselectIcon:
                    unselectIcon = a.getDrawable(attr);
                    break;
            }
        }
        // Returns the TypedArray for reuse; every read must come before this.
        a.recycle();

        // Created once and reused by every draw, which is why onDraw resets alpha and sets a
        // colour before each use.
        paint = new Paint();
        numTextRect = new Rect();

    }



    @Override
    protected void onDraw(Canvas canvas) {
        //绘制第1个圆
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        // Integer division before the cast, e.g. width 300 gives radius 10 and width 299 gives 9.
        circleRadius = (int) (getWidth()) / 30;
        float left = 0;
        // Example: width 300 and text size 24 put the first centre at 10*3 + 0 + 24 = 54.
        nCircleX = circleRadius * 3 + left+bottomTextSize;    //默认向右偏移bottomTextSize距离
        nCircleY = getHeight() / 2;
        Rect numBound;
            // Below step 1 the unselected icon, at exactly 1 the current-step icon plus a dot,
            // above 1 the selected icon.
            if (stepIndex < 1) {
                paint.setColor(bgUnSelectColor);
                select1=unselectIcon;
            } else {
                paint.setColor(bgSelectColor);
                select1 = selectIcon;
                if (stepIndex == 1) {
                    select1 = index_select;
                    paint.setColor(main_color);
                    // Dot radius is half the icon radius, e.g. 5 for a radius of 10.
                    canvas.drawCircle(nCircleX,nCircleY,circleRadius/2,paint);
                }
            }

                // Square box of side 2 * circleRadius centred on the step, truncated to whole
                // pixels.
                numBound = new Rect(
                        (int) (nCircleX - circleRadius)
                        , (int) (nCircleY - circleRadius),
                        (int) (nCircleX + circleRadius),
                        (int) (nCircleY + circleRadius)
                );
                select1.setBounds(numBound);
                select1.draw(canvas);


        // width / 2 is integer division, so width 301 gives 150 + radius/2.
        tCircleX = getWidth() / 2  +circleRadius/2;// 向左右两边轻点偏移；
        tCircleY = getHeight() / 2;

        // the second step's icon is only selected here, not drawn
        if (stepIndex < 2) {
            paint.setColor(bgUnSelectColor);
            select2=unselectIcon;
        } else {
            paint.setColor(bgSelectColor);
            select2 = selectIcon;
            if (stepIndex == 2) {
                select2 = index_select;
                paint.setColor(main_color);
                canvas.drawCircle(tCircleX,tCircleY,circleRadius/2,paint);
            }
        }

// step 3
        sCircleX = getWidth() - circleRadius * 3 -bottomTextSize;//向左偏移bottomTextSize距离；
        sCircleY = getHeight() / 2;
        if (stepIndex < 3) {
            paint.setColor(bgUnSelectColor);
            select3=unselectIcon;

        } else {
            paint.setColor(bgSelectColor);
            select3=selectIcon;
            if (stepIndex == 3) {
                select3 = index_select;
                paint.setColor(main_color);
                canvas.drawCircle(sCircleX,sCircleY,circleRadius/2,paint);
            }
        }
        // Same square box as step 1, centred on the third step.
        numBound = new Rect(
                (int) (sCircleX - circleRadius)
                , (int) (sCircleY - circleRadius),
                (int) (sCircleX + circleRadius),
                (int) (sCircleY + circleRadius)
        );
        select3.setBounds(numBound);
        select3.draw(canvas);

        //绘制第一个圆与最后一个圆之间的线
        if (stepIndex <= 1) {
            paint.setColor(bgUnSelectColor);
        } else {
            paint.setColor(bgSelectColor);
        }
        paint.setStyle(Paint.Style.FILL);
        // Runs from the first icon's right edge to the third icon's left edge, 10 px tall at
        // mid-height; corner radius 10 rounds its ends. Drawn after the icons, it paints over the
        // middle dot.
        oneLine=new RectF(nCircleX + circleRadius, tCircleY - 5, sCircleX - circleRadius, tCircleY + 5);
        canvas.drawRoundRect(oneLine, 10, 10, paint);

        if (stepIndex <= 2) {
            paint.setColor(bgUnSelectColor);
        } else {
            paint.setColor(bgSelectColor);
        }
//绘制底部文字
        if (stepIndex < 1) {
            paint.setColor(negative_color);         //填充颜色
        } else {
            paint.setColor(main_color);           //填充颜色
        }
        // Set once here and reused for the third caption.
        paint.setTextSize(bottomTextSize);//设置文字大小
        // Measures the caption so it can be centred; a null caption fails here.
        paint.getTextBounds(bottomTextOne, 0, bottomTextOne.length(), numTextRect);
        // Centred on the first step; e.g. text 40 px wide and 12 px tall at centre y 50 gives x =
        // nCircleX - 20 and baseline 50 + 24 + 10 = 84.
        canvas.drawText(bottomTextOne, (nCircleX - numTextRect.width() / 2), (tCircleY + numTextRect.height() * 2)+10, paint);


        if (stepIndex < 2) {
            paint.setColor(negative_color);         //填充颜色
        } else {
            paint.setColor(main_color);           //填充颜色
        }


        if(stepIndex<3){
            paint.setColor(negative_color);         //填充颜色
        }else {
            paint.setColor(main_color);           //填充颜色
        }
        // Uses the text size set for the first caption.
        paint.getTextBounds(bottomTextThree, 0, bottomTextThree.length(), numTextRect);
        canvas.drawText(bottomTextThree, (sCircleX - numTextRect.width() / 2), (sCircleY + numTextRect.height() * 2)+10, paint);

//        add Index selected mark
        switch (stepIndex) {
            case 1:
                indextop = getHeight() / 2 - (getHeight() / 4);
                indexbtn = getHeight() / 2 ;
                // Example: width 390 and height 100 give half-width 15, so left = nCircleX - 15,
                // top = 25, bottom = 50.
                indexleft = nCircleX - (getWidth() / 13 / 2f);
                indexrit = nCircleX + (getWidth() / 13 / 2f);
                break;
            case 2:
                indextop = getHeight() / 2 - (getHeight() / 4);
                indexbtn = getHeight() / 2 ;
                indexleft = tCircleX - (getWidth() / 13 / 2f);
                indexrit = tCircleX + (getWidth() / 13 / 2f);
                break;
            case 3:
                indextop = getHeight() / 2 - (getHeight() / 4);
                indexbtn = getHeight() / 2 ;
                indexleft = sCircleX - (getWidth() / 13 / 2f);
                indexrit = sCircleX + (getWidth() / 13 / 2f);
                break;

        }
        Rect indexbound = new Rect(
                (int) indexleft, (int) indextop,
                (int) indexrit, (int) indexbtn
        );
        // indexIcon is drawn on every pass, so it must be supplied in the XML.
        indexIcon.setBounds(indexbound);
        indexIcon.draw(canvas);
    }



    /**
     * Stores the current step (1 to 3 highlight one step, 0 or less none) and schedules onDraw
     * through invalidate.
     */
    public void setStepColor(int index){
        stepIndex=index;
        invalidate();
    }
}
