/*
 * Receives the chosen image's Uri; every call in this package passes isChanged as true.
 */
package app.image.picker;

import android.net.Uri;

public interface ImageResultListener {
    void onImageResult(boolean isChanged, Uri uri);
}
