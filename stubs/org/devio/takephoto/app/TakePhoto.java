// Stands in for TakePhoto's TakePhoto: takes a picture with the camera app or picks one from the
// gallery; the host forwards its onActivityResult here and gets the picture file through the
// TakeResultListener.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.model.TResult;

public interface TakePhoto {

    /** Opens the camera app; the picture is written to outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** Opens the gallery to pick one picture. */
    void onPickFromGallery();

    /** Restores a capture in progress after the host was recreated. */
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** To be called from the host's onActivityResult. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
