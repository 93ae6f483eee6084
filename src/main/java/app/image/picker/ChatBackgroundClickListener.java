/*
 * Opens the gallery picker of a ChatBackgroundDialog when its floating action button is tapped, by
 * calling openGallery.
 */
package app.image.picker;

import android.view.View;

class ChatBackgroundClickListener implements View.OnClickListener {
    final ChatBackgroundDialog dialog;

    ChatBackgroundClickListener(ChatBackgroundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.openGallery();
    }
}
