/*
 * Reports a tapped background tile to ChatBackgroundDialog's static listener with isChanged true,
 * then dismisses the dialog that created this callback.
 */
package app.image.picker;

import android.net.Uri;

class ChatBackgroundSelectCallback implements ImageAdapter.ImageSelectListener {
    final ChatBackgroundDialog dialog;

    ChatBackgroundSelectCallback(ChatBackgroundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onImagePicked(Uri uri, String res_name) {
        ChatBackgroundDialog.listener.onImageResult(true, uri);
        dialog.dismiss();
    }
}
