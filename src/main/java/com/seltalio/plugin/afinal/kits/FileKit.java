package com.seltalio.plugin.afinal.kits;

import android.content.Context;

import java.io.File;

public class FileKit {

    /**
     * The app's own external files folder, or its internal files folder when no external storage
     * is available.
     */
    public static File getAppRootPath(Context context) {
        // Both folders belong to the app, need no storage permission and are removed on uninstall.
        File root = context.getExternalFilesDir(null);
        return root != null ? root : context.getFilesDir();
    }
}
