/*
 * Keeps the caret pinned after the last character and swallows any touch-down that comes within
 * 500 ms of the previous one, so taps cannot place the cursor mid-text.
 */
package com.seltalio.host.doctor_assistant.view.verifycode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 自定义edittext 注册验证
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // After each selection change the caret is forced back to the end, whatever the user
        // selected.
        super.onSelectionChanged(selStart, selEnd);
        //编辑框的光标移动前后都为编辑文本的长度
        this.setSelection(this.getText().length());
    }

    private long lastTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();
            // Rapid downs stay blocked because lastTime moves even when one is swallowed: downs at
            // t, t+300 and t+700 let only the first through, since 300 and 400 are both under 500.
            if ((now - lastTime) < 500){
                lastTime = now;
                return true;
            } else {
                lastTime = now;
            }
        }
        return super.onTouchEvent(event);
    }
}
