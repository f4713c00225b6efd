package com.seltalio.plugin.afinal.kits;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * The file's bytes as Base64 on one line (no line breaks, so it can sit in a javascript: URL);
     * "" when the file cannot be read.
     */
    public static String fileToBase64(String path) {
        // The stream is closed on every path, including a failed read.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is held in memory, and its Base64 text is about 4/3 the size. A 3 MB
            // file gives a 4 MB string.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }
}
