package com.seltalio.plugin.ocr;

import com.seltalio.host.doctor_assistant.App;

import java.io.File;

/**
 * Files of the OCR screens in the app's private storage.
 */
public class FileUtil {

    /**
     * Where the camera writes the photo (the same file every time, read back after the shot).
     */
    public static File getSaveFile() {
        // Each shot overwrites the previous one, so it is read back right after the shot.
        return new File(App.Companion.get().getFilesDir(), "pic.jpg");
    }

    /**
     * A new file in the cache folder for the resized copy that is uploaded.
     */
    public static File getCacheFile() {
        // Named by the millisecond clock, so each copy is a new file.
        return new File(App.Companion.get().getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
    }
}
