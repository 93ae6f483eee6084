/*
 * Reports a tapped tile to WindowBackgroundDialog's static listener with isChanged true, then
 * dismisses that dialog.
 */
package app.image.picker;

import android.net.Uri;

class ImageSelectCallback implements ImageAdapter.ImageSelectListener {
    final WindowBackgroundDialog dialog;

    ImageSelectCallback(WindowBackgroundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onImagePicked(Uri uri, String res_name) {
        WindowBackgroundDialog.listener.onImageResult(true, uri);
        dialog.dismiss();
    }
}
