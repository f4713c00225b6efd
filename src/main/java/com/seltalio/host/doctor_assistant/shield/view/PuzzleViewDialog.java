/*
 * Shows one shared slider-puzzle captcha dialog: a server-supplied background image with a gap and
 * a cut-out piece that the user aligns by dragging a SeekBar. The static show() creates or reuses
 * a single instance held in a static field, and onCreate configures the dialog through that field.
 * dismiss() clears the field, so the next show() builds a fresh dialog. Releasing the SeekBar asks
 * SwipeCaptchaView to match, and its result reaches the callback's confirm. The caller then
 * reports the verdict through checkSuccess or checkErre, and checkErre loads a new puzzle.
 */
package com.seltalio.host.doctor_assistant.shield.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seltalio.host.doctor_assistant.R;
import com.seltalio.host.doctor_assistant.UrlConfig;
import com.seltalio.host.doctor_assistant.model.shield.ImageJsonEntity;
import com.seltalio.plugin.afinal.alert.EToast;
import com.seltalio.plugin.afinal.log.ELog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class PuzzleViewDialog extends Dialog {
    /**
     * Kept so dismiss() can decide whether to call the framework dismiss.
     */
    private Context context;
    private PuzzleViewDialogCallback callback;
    private static String TAG = "PuzzleViewDialog";

    SwipeCaptchaView mSwipeCaptchaView;
    SeekBar mSeekBar;

    public interface PuzzleViewDialogCallback {
        void cancel();

        void confirm(int dragPosition, int erreNumber);

    }

    /**
     * The single instance shared by show() and onCreate; it is null until show() runs and again
     * after dismiss().
     */
    private static PuzzleViewDialog dialog = null;

    public PuzzleViewDialog(Context context, int theme, PuzzleViewDialogCallback callback) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configures through the static field rather than this; both are the same object when the
        // dialog was created by show().
        dialog.setContentView(R.layout.puzzle_view_dialog);
        WindowManager.LayoutParams pams = dialog.getWindow().getAttributes();
        pams.gravity = Gravity.CENTER;

        dialog.setCanceledOnTouchOutside(false);
        // Consume every key event so the back key cannot close the dialog
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // The close icon only notifies the callback and does not dismiss the dialog itself, so
        // closing is up to the caller.
        dialog.findViewById(R.id.iv_puzzle_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSwipeCaptchaView = (SwipeCaptchaView) findViewById(R.id.swipeCaptchaView);
        mSeekBar = (SeekBar) findViewById(R.id.dragBar);
        findViewById(R.id.btnChange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageJson();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Disabling the SeekBar on a match keeps the piece from moving while the caller checks the
        // position; getImageJson enables it again.
        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView,int dragPosition, int erreNumber) {
                ELog.d(TAG + ":操作成功");
                mSeekBar.setEnabled(false);
                callback.confirm(dragPosition, erreNumber);
            }


        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ELog.d(TAG + ":" + progress);
                // Progress is handed to the captcha view unchanged, so the SeekBar's range must
                // match the view's swipe range.
                mSwipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The maximum is reset at the start of every drag from the view's current range; a
                // maximum swipe of 250.7 becomes 250 through the truncating cast.
                mSeekBar.setMax((int) mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ELog.d(TAG, ":onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
                // Matching happens only on release, not while dragging.
                mSwipeCaptchaView.matchCaptcha();
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        getImageJson();
    }

    /**
     * Runs only while showing: it sets a hint text, toasts the caller's message, lets the view
     * show the failure, then fetches a new puzzle.
     */
    public void checkErre(String msg) {
        if (isShowing()) {
            ((TextView) findViewById(R.id.tv_erre_message)).setText("请控制拼图块对齐缺口");
            EToast.showToast(msg);
            mSwipeCaptchaView.checkErre();
            getImageJson();
        }
    }

    /**
     * Clears the hint and shows the view's success state; the SeekBar stays disabled from
     * matchSuccess.
     */
    public void checkSuccess(String msg) {
        if (isShowing()) {
            ((TextView) findViewById(R.id.tv_erre_message)).setText("");
            mSwipeCaptchaView.checkSuccess();
        }
    }

    /**
     * Sends a GET request for a new puzzle. On success it Base64-decodes the shade and cut-out
     * images and reads the piece's x and y. On failure it shows the failure text as a toast.
     */
    private void getImageJson(){
        Kalle.get(UrlConfig.Companion.getImageJson()).perform(new SimpleCallback<ImageJsonEntity>() {
            @Override
            public void onResponse(SimpleResponse<ImageJsonEntity, String> response) {
                        if (response.isSucceed()) {
                            byte[] shadeBytes = Base64.decode(response.succeed().getData().getShadeImage(), Base64.DEFAULT);
                            Bitmap shadeBitmap = BitmapFactory.decodeByteArray(shadeBytes, 0, shadeBytes.length);
                            byte[] cutoutBytes = Base64.decode(response.succeed().getData().getCutoutImage(), Base64.DEFAULT);
                            Bitmap cutoutBitmap = BitmapFactory.decodeByteArray(cutoutBytes, 0, cutoutBytes.length);
                            int x = response.succeed().getData().getX();
                            int y = response.succeed().getData().getY();
                            // The shade image becomes the view's picture, and both bitmaps go to
                            // createCaptcha along with the piece's x and y.
                            mSwipeCaptchaView.setImageBitmap(shadeBitmap);
                            mSwipeCaptchaView.createCaptcha(x,y,cutoutBitmap,shadeBitmap);
                            // A new puzzle re-enables dragging and starts from progress 0.
                            mSeekBar.setEnabled(true);
                            mSeekBar.setProgress(0);
                        }else {
                            EToast.showToast(response.failed());
                        }

                    }
        });

    }

    /**
     * The callback and context from the first call are kept while that instance lives; later
     * calls' arguments are ignored until dismiss() clears it.
     */
    public static PuzzleViewDialog show(Context context, PuzzleViewDialogCallback callback) {
        if (dialog == null) {
            dialog = new PuzzleViewDialog(context, R.style.ProgressMessage,callback
                    );
        }
        // Avoids showing the same instance twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        // The framework dismiss runs only when a context was stored, but the static field is
        // cleared in every case.
        if (context != null) {
            super.dismiss();
        }
        dialog = null;
    }

}
