/*
 * Collects a report through four preset reason labels, a text field of up to 200 characters and a
 * submit button that passes the text to a JBDialogCallback. The labels act as a single-choice
 * group: mBooleanArray records the choice and offll mirrors it onto the views, writing the chosen
 * label and a colon into the text field. The submit button counts as enabled through its selected
 * state, which the text watcher keeps true while the field is non-empty. show resets the choice
 * and the text every time, so each display starts blank.
 */
package com.seltalio.host.doctor_assistant.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.plugin.afinal.dialog.RxDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class JBDialog extends RxDialog {
    public JBDialog(Context context, float widthRatio, int themeResId) {
        super(context, widthRatio, themeResId);
        initView();
    }

    private JBDialogCallback mCallback;

    public void setmCallback(JBDialogCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Labels by index; indices 0 to 3 match tv_jb_content_0 to tv_jb_content_3 and the flags in
     * mBooleanArray.
     */
    private String[] mStringArray = {"虚假活动", "引导线下转账", "不良行为", "其他"};
    /**
     * Selection flags; the click handlers keep at most one of them true at a time.
     */
    private boolean[] mBooleanArray = {false, false, false, false};
    AppCompatTextView tv_jb_content_0, tv_jb_content_1, tv_jb_content_2, tv_jb_content_3;
    TextInputEditText et_jb_content;
    AppCompatTextView tv_buttom;

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_jb, null);
        tv_jb_content_0 = view.findViewById(R.id.tv_jb_content_0);
        tv_jb_content_1 = view.findViewById(R.id.tv_jb_content_1);
        tv_jb_content_2 = view.findViewById(R.id.tv_jb_content_2);
        tv_jb_content_3 = view.findViewById(R.id.tv_jb_content_3);
        et_jb_content = view.findViewById(R.id.et_jb_content);
        tv_buttom = view.findViewById(R.id.tv_buttom);
        AppCompatTextView tv_jb_cancel = view.findViewById(R.id.tv_jb_cancel);
        tv_jb_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the callback, so nothing is submitted.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        et_jb_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is read before trimming. For example, pasting up to 250 characters
                // deletes positions 200 to 250 and leaves 200. The delete runs this watcher again
                // with length 200, and the outer call then still marks the button selected because
                // 250 > 0.
                int length = editable.length();
                if (length > 200) {
                    editable.delete(200, length);
                }
                // An empty field, including the empty text that show sets, deselects the submit
                // button, and the submit listener treats that as disabled.
                tv_buttom.setSelected(length > 0);
            }
        });
        tv_jb_content_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a label toggles it and clears the other three, so tapping the chosen
                // label again leaves none chosen; the next three listeners repeat this for their
                // own index.
                mBooleanArray[0] = !mBooleanArray[0];
                mBooleanArray[1] = false;
                mBooleanArray[2] = false;
                mBooleanArray[3] = false;
                offll();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_jb_content_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBooleanArray[0] = false;
                mBooleanArray[1] = !mBooleanArray[1];
                mBooleanArray[2] = false;
                mBooleanArray[3] = false;
                offll();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_jb_content_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBooleanArray[0] = false;
                mBooleanArray[1] = false;
                mBooleanArray[2] = !mBooleanArray[2];
                mBooleanArray[3] = false;
                offll();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_jb_content_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBooleanArray[0] = false;
                mBooleanArray[1] = false;
                mBooleanArray[2] = false;
                mBooleanArray[3] = !mBooleanArray[3];
                offll();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the field is empty; only the analytics tracking still runs.
                if (!tv_buttom.isSelected()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Without a callback, the dialog stays open and the text is dropped.
                if (mCallback != null) {
                    // Sends the raw field text, which includes any label-and-colon prefix written
                    // by offll.
                    mCallback.onInput(et_jb_content.getText().toString());
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(view);
    }

    /**
     * Applies mBooleanArray to the four labels, then replaces the field text with the chosen label
     * and a colon and moves the cursor to the end. For example, choosing index 1 writes
     * mStringArray[1] + ":", and that change runs the watcher, which enables submit. When no flag
     * is true, the field keeps whatever was typed.
     */
    private void offll() {
        tv_jb_content_0.setSelected(mBooleanArray[0]);
        tv_jb_content_1.setSelected(mBooleanArray[1]);
        tv_jb_content_2.setSelected(mBooleanArray[2]);
        tv_jb_content_3.setSelected(mBooleanArray[3]);
        for (int i = 0; i < mBooleanArray.length; i++) {
            if (mBooleanArray[i]) {
                et_jb_content.setText(mStringArray[i] + ":");
                et_jb_content.setSelection(et_jb_content.getText().length());
            }
        }
    }

    @Override
    public void show() {
        tv_jb_content_0.setText(mStringArray[0]);
        tv_jb_content_1.setText(mStringArray[1]);
        tv_jb_content_2.setText(mStringArray[2]);
        tv_jb_content_3.setText(mStringArray[3]);
        // Clears the previous choice so a reused instance does not reopen with a label
        // highlighted.
        mBooleanArray[0] = false;
        mBooleanArray[1] = false;
        mBooleanArray[2] = false;
        mBooleanArray[3] = false;
        tv_jb_content_0.setSelected(false);
        tv_jb_content_1.setSelected(mBooleanArray[1]);
        tv_jb_content_2.setSelected(mBooleanArray[2]);
        tv_jb_content_3.setSelected(mBooleanArray[3]);
        // Emptying the field also runs the watcher, which deselects the submit button before the
        // dialog appears.
        et_jb_content.setText("");
        setFullScreenWidth();
        super.show();
    }

    public interface JBDialogCallback {
        void onInput(String msg);
    }
}
