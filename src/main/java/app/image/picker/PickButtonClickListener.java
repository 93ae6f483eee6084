/*
 * Opens the gallery picker of a WindowBackgroundDialog when its floating action button is tapped,
 * by calling openGallery.
 */
package app.image.picker;

import android.view.View;

class PickButtonClickListener implements View.OnClickListener {
    final WindowBackgroundDialog dialog;

    PickButtonClickListener(WindowBackgroundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.openGallery();
    }
}
