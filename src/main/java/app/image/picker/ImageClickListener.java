/*
 * Forwards a tap on one grid cell to the adapter's ImageSelectListener with the uri and title of
 * the item bound to that cell.
 */
package app.image.picker;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final ImageAdapter adapter;
    final ImageItem item;

    ImageClickListener(ImageAdapter adapter, ImageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onImagePicked(item.uri, item.title);
    }
}
