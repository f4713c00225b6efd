/*
 * Stand-in for Kalle's FileBinary: a file sent as one part of a multipart FormBody.
 */
package com.yanzhenjie.kalle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public final class FileBinary {

    private final File mFile;

    public FileBinary(File file) {
        mFile = file;
    }

    String name() {
        return mFile.getName();
    }

    String contentType() {
        String type = URLConnection.guessContentTypeFromName(mFile.getName());
        return type == null ? "application/octet-stream" : type;
    }

    void writeTo(OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(mFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        }
    }
}
