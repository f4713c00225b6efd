/*
 * Draws the same three-step progress as a horizontal row: step icons centred on the middle line,
 * bars between them, titles below and an index icon above the current step. The constructor reads
 * colours, text size, titles and four icons from attributes, and setStepColor stores the step and
 * requests a redraw. Each onDraw derives positions from the current width, height and
 * bottomTextSize. It draws each step's icon, using index_select plus a small dot for the current
 * one, then the connectors and titles, and finally the index icon. The three titles, indexIcon and
 * the icons chosen for the current stepIndex must be non-null when onDraw runs.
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

public class NextView extends View {
    private float circleRadius;//固定灰色圆的半径

    /**
     * Bounds of the index icon, kept across draws; they change only when stepIndex is 1 to 3, so
     * otherwise the previous draw's bounds, or zeros before any, are reused.
     */
    private float indexleft,indexrit,indextop,indexbtn;

    private float nCircleX, nCircleY;//首个圆的定位

    private float tCircleX, tCircleY;//第二圆的定位

    private float sCircleX, sCircleY;//第三圆的定位

    private int stepIndex;//设定进行的第几步

    private RectF oneLine, twoLine;//连接两个圆的线的矩形

    private Paint paint;//画笔

    private Rect numTextRect;//坐标计算
    private int main_color;
    private int negative_color;

    private int bgSelectColor, bgUnSelectColor;//未选中未填充的颜色值，填充好还挺选中的颜色值

    private String bottomTextOne, bottomTextTwo, bottomTextThree;

    private float bottomTextSize;

    /**
     * index_select replaces selectIcon on the current step, and indexIcon is the marker drawn
     * above it.
     */
    Drawable unselectIcon, selectIcon, indexIcon, index_select;

    Drawable select1,select2,select3;


    public NextView(Context context) {
        this(context, null);
    }

    public NextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NextView, defStyleAttr, 0);
        main_color = ContextCompat.getColor(context, com.zdtx.todo.widget.R.color.c141413);
        negative_color = ContextCompat.getColor(context, com.zdtx.todo.widget.R.color.cB8B8B8);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // 属性在 R.styleable.NextView 中的下标
            switch (attr) {
                // Styleable positions 2 and 9 to 12 have no case here, so those attributes have no
                // effect on this view.
                case 0:
                    bgSelectColor = a.getColor(attr, ContextCompat.getColor(context, com.baidu.ocr.ui.R.color.colorPrimary));
                    break;
                case 1:
                    bgUnSelectColor = a.getColor(attr, ContextCompat.getColor(context, com.baidu.ocr.ui.R.color.colorAccent));
                    break;
                case 3:
                    bottomTextOne = a.getString(attr);
                    break;
                case 4:
                    // bottomTextSize is also the horizontal margin of the outer steps, so a larger
                    // text size pulls them inward.
                    bottomTextSize = a.getDimension(attr, 1);
                    break;
                case 5:
                    bottomTextThree = a.getString(attr);
                    break;
                case 6:
                    bottomTextTwo = a.getString(attr);
                    break;
                case 7:
                    indexIcon = a.getDrawable(attr);
                    break;
                case 8:
                    index_select = a.getDrawable(attr);
                    break;
                case 13:
                    selectIcon = a.getDrawable(attr);
                    break;
                case 14:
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
        //circleRadius为固定灰色圆的半径，ingCircleRadius决定指示图标的宽度
        circleRadius = getWidth() / 30;
        // Integer division again: with width 600, height 120 and bottomTextSize 30, circleRadius
        // is 20, ingCircleRadius is 46 and indexRadius, a quarter of the height, is 30.
        float ingCircleRadius = getWidth() / 13;
        float indexRadius =getHeight()/4;
        // Outer centres are inset by circleRadius + bottomTextSize, giving 50 and 550 in the
        // example; the middle one is shifted right by circleRadius/2, giving 310.
        nCircleX = 0 + circleRadius + bottomTextSize;
        nCircleY = getHeight() / 2;
        if (stepIndex < 1) {//初始状态
            paint.setColor(bgUnSelectColor);
            select1 = unselectIcon;
        } else {//获取焦点
            paint.setColor(bgSelectColor);
            select1 = selectIcon;

            // The dot is painted before the icon, so the icon draws over it.
            if (stepIndex == 1){
                select1 = index_select;
                paint.setColor(main_color);
                canvas.drawCircle(nCircleX, nCircleY, circleRadius/2, paint);//绘制进度中心的小圆点
            }
        }

        // Built from circleRadius + bottomTextSize, which equals nCircleX.
        Rect select1R = new Rect((int) (circleRadius+bottomTextSize - circleRadius), (int) (getHeight()/2 - circleRadius),
                (int) (circleRadius+bottomTextSize + circleRadius), (int) (getHeight()/2 + circleRadius));

        select1.setBounds(select1R);
        select1.draw(canvas);

        tCircleX = getWidth() / 2 + circleRadius/2;
        tCircleY = getHeight() / 2;

        if (stepIndex < 2) {//初始状态
            paint.setColor(bgUnSelectColor);
            select2 = unselectIcon;
        } else {//获取焦点
            paint.setColor(bgSelectColor);
            select2 = selectIcon;

            if (stepIndex == 2){
                select2 = index_select;
                paint.setColor(main_color);
                canvas.drawCircle(tCircleX, tCircleY, circleRadius/2, paint);//绘制进度中心的小圆点
            }
        }
        Rect select2R = new Rect((int) (tCircleX - circleRadius), (int) (getHeight()/2 - circleRadius),
                (int) (tCircleX + circleRadius), (int) (getHeight()/2 + circleRadius));

        select2.setBounds(select2R);
        select2.draw(canvas);

        sCircleX = getWidth() - circleRadius-bottomTextSize;
        sCircleY = getHeight() / 2;
        if (stepIndex < 3) {//初始状态
            paint.setColor(bgUnSelectColor);
            select3 = unselectIcon;
        } else {//获取焦点
            paint.setColor(bgSelectColor);
            select3 = selectIcon;

            if (stepIndex == 3){
                select3 = index_select;
                paint.setColor(main_color);
                canvas.drawCircle(sCircleX, sCircleY, circleRadius/2, paint);//绘制进度中心的小圆点
            }
        }

        Rect select3R = new Rect((int) (sCircleX - circleRadius), (int) (getHeight()/2 - circleRadius),
                (int) (sCircleX + circleRadius), (int) (getHeight()/2 + circleRadius));

        select3.setBounds(select3R);
        select3.draw(canvas);

        // Connectors are drawn after the icons and start and end at the icon edges; in the example
        // the first spans x 70 to 290 and y 55 to 65.
        if (stepIndex <= 1) {
            paint.setColor(bgUnSelectColor);
        } else {
            paint.setColor(bgSelectColor);
        }
        paint.setStyle(Paint.Style.FILL);
        oneLine = new RectF(nCircleX + circleRadius,
                tCircleY - 5,
                tCircleX - circleRadius,
                tCircleY + 5);
        canvas.drawRoundRect(oneLine, 10, 10, paint);


        if (stepIndex <= 2) {
            paint.setColor(bgUnSelectColor);
        } else {
            paint.setColor(bgSelectColor);
        }
        twoLine = new RectF(tCircleX + circleRadius,
                tCircleY - 5,
                sCircleX - circleRadius,
                tCircleY + 5);
        canvas.drawRect(twoLine, paint);

        // Titles turn dark once their step is reached, so completed steps stay highlighted, unlike
        // the vertical view, which highlights only the current one.
        if (stepIndex < 1) {
            paint.setColor(negative_color);
        } else {
            paint.setColor(main_color);
        }

        paint.setTextSize(bottomTextSize);
        paint.getTextBounds(bottomTextOne,0,bottomTextOne.length(),this.numTextRect);
        // Baselines sit two text heights plus 10 px below the centre line. The first title shifts
        // left by a quarter of its width, the second is centred, and the third shifts left by half
        // its width plus 10.
        canvas.drawText(bottomTextOne, nCircleX  - numTextRect.width()/4, tCircleY + numTextRect.height()*2 + 10, paint);

        if (stepIndex < 2) {
            paint.setColor(negative_color);
        } else {
            paint.setColor(main_color);
        }
        paint.getTextBounds(bottomTextTwo,0,bottomTextTwo.length(),this.numTextRect);
        canvas.drawText(bottomTextTwo, tCircleX  - numTextRect.width()/2, tCircleY + numTextRect.height()*2 + 10, paint);

        if (stepIndex < 3) {
            paint.setColor(negative_color);
        } else {
            paint.setColor(main_color);
        }
        paint.getTextBounds(bottomTextThree,0,bottomTextThree.length(),this.numTextRect);
        canvas.drawText(bottomTextThree, sCircleX  - numTextRect.width()/2 - 10, sCircleY + numTextRect.height()*2 + 10, paint);

        // The index icon is ingCircleRadius wide and spans from indexRadius above the centre line
        // down to it; at step 2 in the example it covers x 287 to 333 and y 30 to 60.
        switch (stepIndex){
            case 1:
                indextop = getHeight()/2 - indexRadius;
                indexbtn =getHeight()/2;
                indexleft = (circleRadius+bottomTextSize)  - ingCircleRadius/2;
                indexrit = (circleRadius+bottomTextSize) + ingCircleRadius/2;
                break;
            case 2:
                indextop = getHeight()/2 - indexRadius;
                indexbtn =getHeight()/2;
                indexleft = tCircleX - ingCircleRadius/2;
                indexrit = tCircleX + ingCircleRadius/2;
                break;
            case 3:
                indextop = getHeight()/2 - indexRadius;
                indexbtn =getHeight()/2;
                indexleft = sCircleX - ingCircleRadius/2;
                indexrit = sCircleX + ingCircleRadius/2;
                break;
        }

        Rect selecticR = new Rect((int) indexleft, (int) indextop,
                (int) indexrit, (int) indexbtn);

        // This is drawn on every pass whatever stepIndex is, so it appears at the stored bounds
        // even outside 1 to 3.
        indexIcon.setBounds(selecticR);
        indexIcon.draw(canvas);
    }

    /**
     * Stores the 1-based step and redraws; values above 3 select all three steps with no
     * index_select icon and no dot.
     */
    public void setStepColor(int stepIndex) {
        this.stepIndex = stepIndex;
        invalidate();
    }
}
