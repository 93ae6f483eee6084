/*
 * Holds a picker tile's drawable name and the Uri used both to display it and to report it.
 */
package app.image.picker;

import android.net.Uri;

public class ImageItem {
    String title;
    Uri uri;
}
