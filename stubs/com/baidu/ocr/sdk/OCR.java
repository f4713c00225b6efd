/*
 * Stand-in for the Baidu OCR SDK's OCR client. There is no OCR service here and it recognises nothing by itself:
 * recognizeIDCard answers from a setting, the System property "baidu.ocr.idcard.answer", naming a JSON file such as
 *   {"imageStatus": "normal"}
 * whose imageStatus becomes the IDCardResult. Without the property, or when the file can't be read or has no
 * imageStatus, the listener gets an OCRError. The answer is posted to the main thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class OCR {
    private static final String ANSWER_PROPERTY = "baidu.ocr.idcard.answer";
    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /**
     * The params are never read: the answer comes only from the property's file, whatever photo is
     * passed, unlike the real client, which recognises the given image.
     */
    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        IDCardResult result = null;
        String problem;
        String answerPath = System.getProperty(ANSWER_PROPERTY);
        if (answerPath == null) {
            problem = "no OCR service here and no answer set in " + ANSWER_PROPERTY;
        } else {
            try {
                String text = new String(Files.readAllBytes(new File(answerPath).toPath()), StandardCharsets.UTF_8);
                String imageStatus = new JSONObject(text).optString("imageStatus", "");
                if (imageStatus.isEmpty()) {
                    problem = "no imageStatus in " + answerPath;
                } else {
                    result = new IDCardResult();
                    result.setImageStatus(imageStatus);
                    result.setJsonRes(text);
                    problem = null;
                }
            } catch (Exception e) {
                problem = "can't read the answer " + answerPath + ": " + e;
            }
        }
        final IDCardResult answer = result;
        final String error = problem;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer != null) {
                listener.onResult(answer);
            } else {
                listener.onError(new OCRError(error));
            }
        });
    }
}
