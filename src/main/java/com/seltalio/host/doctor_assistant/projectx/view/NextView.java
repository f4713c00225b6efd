/*
 * Draws a horizontal four-step progress bar: four step icons spaced across the width on the
 * vertical centre line, three 10-pixel bars between them, a caption under each step and a marker
 * icon above the current step. Colours, captions, caption size and the drawables come from XML
 * attributes read once in the constructor, while the two caption colours come from fixed colour
 * resources. The only runtime input is the step number passed to setStepColor, which stores it and
 * invalidates. onDraw then recomputes every position from the current width and height, and picks
 * each icon, bar and caption colour by comparing that number with the step's position from 1 to 4.
 */
package com.seltalio.host.doctor_assistant.projectx.view;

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

public class NextView extends View {

    private String numberTextOne;
    private String numberTextTwo;
    private String numberTextThree;
    private String numberTextFour;
    private String bottomTextOne;
    private String bottomTextTwo;
    private String bottomTextThree;
    private String bottomTextFour;
    /**
     * Caption text size in pixels; onDraw also adds it to the inset of the first and last step
     * centres, so larger captions push those two steps inward.
     */
    private float bottomTextSize;
    private int bgSelectColor;
    private int bgUnSelectColor;
    /**
     * Marker drawn above the current step; onDraw calls setBounds on it with no null check, so it
     * must be set in XML.
     */
    Drawable indexIcon;
    Drawable selectIcon;
    Drawable unselectIcon;
    private Paint paint;
    private float nCircleX, nCircleY;  //第一个圆形的X,Y坐标
    private float tCircleX, tCircleY;  //第二个圆形的X，Y坐标
    /**
     * Centres of the third and fourth steps, recomputed on every draw like the first two.
     */
    private float sCircleX, sCircleY;
    private float fCircleX, fCircleY;
    private Rect numTextRect;
    private RectF oneLine;
    private RectF twoLine;
    private RectF thirdLine;
    /**
     * Half the side of each step icon's square bounds; set in onDraw as width / 30.
     */
    private float circleRadius;
    /**
     * Current step: 0 means none reached, and 1 to 4 makes that step current, with lower steps
     * drawn as done and higher ones as pending.
     */
    private int stepIndex;
    private int negative_color;
    private int main_color;
    /**
     * Icon for the step equal to stepIndex; selectIcon is used for steps before it and
     * unselectIcon for steps after it.
     */
    Drawable index_select;
    /**
     * Bounds of the marker icon, kept between draws; the switch in onDraw only updates them for
     * steps 1 to 4.
     */
    private float indexleft;
    private float indexbtn;
    private float indexrit;
    private float indextop;

    /**
     * Drawable chosen for each step in the last draw; several steps can share one drawable object,
     * and each setBounds is followed at once by draw, so each step still renders at its own
     * position.
     */
    Drawable select1;
    Drawable select2;
    Drawable select3;
    Drawable select4;


    public NextView(Context context) {
        this(context, null);
    }

    public NextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values are resolved from the XML attributes, the default style attribute and the theme;
        // defStyleRes is 0, so no fallback style resource is applied.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NextView, defStyleAttr, 0);
        // Caption colours are fixed resources, not attributes: main_color for reached captions and
        // the current-step dot, negative_color for pending captions.
        main_color = ContextCompat.getColor(context,R.color.c141413);
        negative_color = ContextCompat.getColor(context,R.color.cB8B8B8);
        // Only attributes actually present are visited, so absent ones keep Java defaults: 0
        // (transparent) colours, null strings and drawables, and a caption size of 0.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.NextView_bgSelectColor:
                    bgSelectColor = typedArray.getColor(R.styleable.NextView_bgSelectColor, ContextCompat.getColor(context,R.color.colorPrimary));
                    break;
                case R.styleable.NextView_bgUnSelectColor:
                    bgUnSelectColor = typedArray.getColor(R.styleable.NextView_bgUnSelectColor, ContextCompat.getColor(context,R.color.colorAccent));
                    break;
                case R.styleable.NextView_numberTextOne:
                    numberTextOne = typedArray.getString(R.styleable.NextView_numberTextOne);
                    break;
                case R.styleable.NextView_numberTextTwo:
                    numberTextTwo = typedArray.getString(R.styleable.NextView_numberTextTwo);
                    break;
                case R.styleable.NextView_numberTextThree:
                    numberTextThree = typedArray.getString(R.styleable.NextView_numberTextThree);
                    break;
                case R.styleable.NextView_numberTextFour:
                    numberTextFour = typedArray.getString(R.styleable.NextView_numberTextFour);
                    break;
                case R.styleable.NextView_bottomTextOne:
                    bottomTextOne = typedArray.getString(R.styleable.NextView_bottomTextOne);
                    break;
                case R.styleable.NextView_bottomTextTwo:
                    bottomTextTwo = typedArray.getString(R.styleable.NextView_bottomTextTwo);
                    break;
                case R.styleable.NextView_bottomTextThree:
                    bottomTextThree = typedArray.getString(R.styleable.NextView_bottomTextThree);
                    break;
                case R.styleable.NextView_bottomTextFour:
                    bottomTextFour = typedArray.getString(R.styleable.NextView_bottomTextFour);
                    break;
                case R.styleable.NextView_bottomTextSize:
                    bottomTextSize = typedArray.getDimension(R.styleable.NextView_bottomTextSize, 1);
                    break;
                case R.styleable.NextView_indexIcon:
                    indexIcon = typedArray.getDrawable(R.styleable.NextView_indexIcon);
                    break;
                case R.styleable.NextView_index_select:
                    index_select = typedArray.getDrawable(R.styleable.NextView_index_select);
                    break;
                case R.styleable.NextView_selectIcon:
                    selectIcon = typedArray.getDrawable(R.styleable.NextView_selectIcon);
                    break;
                case R.styleable.NextView_unselectIcon:
                    unselectIcon = typedArray.getDrawable(R.styleable.NextView_unselectIcon);
                    break;
            }
        }
        // Returns the TypedArray to the framework; it must not be read after this.
        typedArray.recycle();

        // Created once here and reused by every onDraw, which resets colour, text size and style
        // as it goes.
        paint = new Paint();
        numTextRect = new Rect();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAlpha(255);
        paint.setAntiAlias(true);

        // The width is divided as an int before the float conversion: a width of 300 gives 10, and
        // 310 still gives 10.
        circleRadius = getWidth() / 30;//小圆圈半径

        float halfCircleRadius = circleRadius / 2;

        // Marker icon size: a quarter of the height tall and a thirteenth of the width wide, both
        // divided as ints; at 300x120 that is 30 by 23.
        float indexHeght = getHeight() / 4;
        float indexWidth = getWidth() / 13;

        // The first centre is inset by the radius plus the caption size; with width 300 and size
        // 30 it sits at x = 40.
        nCircleX = 0f + circleRadius + bottomTextSize;
        nCircleY = getHeight() / 2;
        // Each of the four steps follows this pattern: stepIndex below the step gives
        // unselectIcon, equal gives index_select plus a dot of half radius in main_color, and
        // above gives selectIcon. The dot is drawn before the icon, so the icon paints over it.
        if (stepIndex < 1) {
            paint.setColor(bgUnSelectColor);
            select1 = unselectIcon;
        } else {
            paint.setColor(bgSelectColor);
            select1 = selectIcon;
            if (stepIndex == 1) {
                select1 = index_select;
                paint.setColor(main_color);
                canvas.drawCircle(nCircleX, nCircleY, halfCircleRadius, paint);
            }
        }


        // A square of side 2 * circleRadius centred on the step centre; at radius 10 and centre
        // (40, 60) it spans x 30..50 and y 50..70.
        Rect rect1 = new Rect(
                (int) (0f + circleRadius + bottomTextSize - circleRadius),
                (int) (getHeight() / 2 - circleRadius),
                (int) (0f + circleRadius + bottomTextSize +
                        circleRadius), (int) (getHeight() / 2 + circleRadius));


        // unselectIcon, selectIcon and index_select must all be set in XML, since whichever one is
        // chosen is used with no null check.
        select1.setBounds(rect1);
        select1.draw(canvas);


        // The second centre is a third of the width shifted right by half a radius: 300 / 3 + 5 =
        // 105 in the running example.
        tCircleX = getWidth() / 3 + halfCircleRadius;
        tCircleY = getHeight() / 2;

        if (stepIndex < 2) {
            paint.setColor(bgUnSelectColor);
            select2 = unselectIcon;
        } else {
            paint.setColor(bgSelectColor);
            select2 = selectIcon;
            if (stepIndex == 2) {
                select2 = index_select;

                paint.setColor(main_color);
                canvas.drawCircle(tCircleX, tCircleY, halfCircleRadius, paint);
            }
        }
        Rect rect2 = new Rect(
                (int) (getWidth() / 3 + halfCircleRadius - circleRadius),
                (int) (getHeight() / 2 - circleRadius),
                (int) (getWidth() / 3 + halfCircleRadius +
                        circleRadius), (int) (getHeight() / 2 + circleRadius));

        select2.setBounds(rect2);
        select2.draw(canvas);


        // Mirrors the second step: two thirds of the width minus half a radius, 200 - 5 = 195 in
        // the example.
        sCircleX = getWidth() / 3 * 2 - halfCircleRadius;
        sCircleY = getHeight() / 2;
        if (stepIndex < 3) {
            paint.setColor(bgUnSelectColor);
            select3 = unselectIcon;
        } else {
            paint.setColor(bgSelectColor);
            select3 = selectIcon;
            if (stepIndex == 3) {
                select3 = index_select;

                paint.setColor(main_color);
                canvas.drawCircle(sCircleX, sCircleY, halfCircleRadius, paint);
            }
        }

        Rect rect3 = new Rect(
                (int) (getWidth() / 3 * 2 - halfCircleRadius - circleRadius),
                (int) (getHeight() / 2 - circleRadius),
                (int) (getWidth() / 3 * 2 - halfCircleRadius +
                        circleRadius), (int) (getHeight() / 2 + circleRadius));


        select3.setBounds(rect3);
        select3.draw(canvas);

        // Mirrors the first step at the right edge: 300 - 10 - 30 = 260 in the example.
        fCircleX = getWidth() - circleRadius - bottomTextSize;
        fCircleY = getHeight() / 2;
        if (stepIndex < 4) {
            paint.setColor(bgUnSelectColor);
            select4 = unselectIcon;
        } else {
            paint.setColor(bgSelectColor);
            select4 = selectIcon;
            if (stepIndex == 4) {
                select4 = index_select;

                paint.setColor(main_color);
                canvas.drawCircle(fCircleX, fCircleY, halfCircleRadius, paint);
            }
        }
        Rect rect4 = new Rect(
                (int) (getWidth() - circleRadius - bottomTextSize - circleRadius),
                (int) (getHeight() / 2 - circleRadius),
                (int) (getWidth() - circleRadius - bottomTextSize +
                        circleRadius), (int) (getHeight() / 2 + circleRadius));


        select4.setBounds(rect4);
        select4.draw(canvas);


        //画线段
        if (stepIndex <= 1) {
            paint.setColor(bgUnSelectColor);
        } else {
            paint.setColor(bgSelectColor);
        }
        paint.setStyle(Paint.Style.FILL);
        // Each bar runs from one icon's right edge to the next icon's left edge and is 10 pixels
        // tall around the centre line. Bar k only takes bgSelectColor once stepIndex is above k,
        // so both of its ends are reached. In the example, bar one spans x 50 to 95.
        oneLine = new RectF(nCircleX + circleRadius, tCircleY - 5,
                tCircleX - circleRadius, tCircleY + 5);

        // Only this first bar gets rounded 10-pixel corners; the other two are plain rectangles.
        canvas.drawRoundRect(oneLine, 10, 10, paint);

        if (stepIndex <= 2) {
            paint.setColor(bgUnSelectColor);
        } else {
            paint.setColor(bgSelectColor);
        }
        twoLine = new RectF(tCircleX + circleRadius, tCircleY - 5,
                sCircleX - circleRadius, tCircleY + 5);
        canvas.drawRect(twoLine, paint);

        if (stepIndex <= 3) {
            paint.setColor(bgUnSelectColor);
        } else {
            paint.setColor(bgSelectColor);
        }
        thirdLine = new RectF(sCircleX + circleRadius, tCircleY - 5,
                fCircleX - circleRadius, tCircleY + 5);
        canvas.drawRect(thirdLine, paint);


        //画下面的字体

        if (stepIndex < 1) {
            // A caption takes main_color once its step is current or done (stepIndex >= k), and
            // negative_color otherwise.
            paint.setColor(negative_color);
        } else {
            paint.setColor(main_color);
        }
        // The size must be set before measuring, since getTextBounds uses the paint's current text
        // size; every bottomText attribute must be set, as length() is called on each.
        paint.setTextSize(bottomTextSize);
        paint.getTextBounds(bottomTextOne, 0, bottomTextOne.length(), numTextRect);
        // Captions are centred under their step using the measured width halved as an int, with
        // the baseline two text heights plus 10 below the centre line. The first caption is
        // shifted 10 px right and the last one 10 px left.
        canvas.drawText(bottomTextOne, nCircleX - numTextRect.width() / 2 + 10, tCircleY + numTextRect.height() * 2 + 10, paint);

        if (stepIndex < 2) {
            paint.setColor(negative_color);
        } else {
            paint.setColor(main_color);
        }
        paint.getTextBounds(bottomTextTwo, 0, bottomTextTwo.length(), numTextRect);
        canvas.drawText(bottomTextTwo, tCircleX - numTextRect.width() / 2, tCircleY + numTextRect.height() * 2 + 10, paint);


        if (stepIndex < 3) {
            paint.setColor(negative_color);
        } else {
            paint.setColor(main_color);
        }
        paint.getTextBounds(bottomTextThree, 0, bottomTextThree.length(), numTextRect);
        canvas.drawText(bottomTextThree, sCircleX - numTextRect.width() / 2, sCircleY + numTextRect.height() * 2 + 10, paint);

        if (stepIndex < 4) {
            paint.setColor(negative_color);
        } else {
            paint.setColor(main_color);
        }
        paint.getTextBounds(bottomTextFour, 0, bottomTextFour.length(), numTextRect);
        canvas.drawText(bottomTextFour, fCircleX - numTextRect.width() / 2 - 10, tCircleY + numTextRect.height() * 2 + 10, paint);

        // 当前步骤的指示图标位置
        switch (stepIndex) {
            case 1:
                // The marker box is indexWidth wide, centred on the current step's x, and runs
                // from a quarter of the height above the centre line down to it, covering the top
                // half of the step icon.
                indextop = getHeight() / 2 - indexHeght;

                indexbtn = getHeight() / 2;
                indexleft = circleRadius + 0f + bottomTextSize - indexWidth / 2;//图片左边坐标
                indexrit = circleRadius + 0f + bottomTextSize + indexWidth / 2;//图片的右边坐标
                break;
            case 2:
                indextop = getHeight() / 2 - indexHeght;
                indexbtn = getHeight() / 2;
                indexleft = getWidth() / 3 + halfCircleRadius - indexWidth / 2;//图片左边坐标
                indexrit = getWidth() / 3 + halfCircleRadius + indexWidth / 2;//图片的右边坐标
                break;
            case 3:
                indextop = getHeight() / 2 - indexHeght;
                indexbtn = getHeight() / 2;
                indexleft = getWidth() / 3 * 2 - halfCircleRadius - indexWidth / 2;//图片左边坐标
                indexrit = getWidth() / 3 * 2 - halfCircleRadius + indexWidth / 2;//图片的右边坐标
                break;
            case 4:
                indextop = getHeight() / 2 - indexHeght;
                indexbtn = getHeight() / 2;
                indexleft = getWidth() - circleRadius - bottomTextSize - indexWidth / 2;//图片左边坐标
                indexrit = getWidth() - circleRadius - bottomTextSize + indexWidth / 2;//图片的右边坐标
                break;
        }

        // For stepIndex outside 1..4 the switch changes nothing, so the marker keeps the previous
        // draw's bounds, or an empty box at the origin if none were set.
        Rect rect = new Rect((int) indexleft, (int) indextop, (int) (indexrit), (int) (indexbtn));
        // Drawn last, so the marker sits on top of the step icons and bars.
        indexIcon.setBounds(rect);
        indexIcon.draw(canvas);

    }


    /**
     * Stores the step (0 for none, 1 to 4 for a step, and above 4 draws every step as done) and
     * calls invalidate, which leads to a later onDraw.
     */
    public void setStepColor(int num) {
        this.stepIndex = num;
        invalidate();
    }
}
