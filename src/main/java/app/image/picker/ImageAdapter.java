/*
 * Binds a list of ImageItem entries to grid cells that show each image from its Uri and forward a
 * tap to an ImageSelectListener. Each bind attaches a fresh ImageClickListener holding that cell's
 * item, so a tap reports that item's uri and title to the listener given to the constructor.
 */
package app.image.picker;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briritix.sms.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference; the caller's list is not copied.
     */
    private ArrayList<ImageItem> items;
    ImageSelectListener listener;
    ImageAdapter(ArrayList<ImageItem> items,
                 ImageSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public interface ImageSelectListener {
        void onImagePicked(Uri uri, String title);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        ImageViewHolder holder = (ImageViewHolder)holder_;
        ImageItem item = items.get(position);
        // Decodes the image from its android.resource or content Uri synchronously while the row
        // is bound.
        holder.image.setImageURI(item.uri);
        holder.layoutRoot.setOnClickListener(new ImageClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_drawable_image, viewGroup, false);

        return new ImageViewHolder(itemView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        public ViewGroup layoutRoot;

        public ImageViewHolder(View view) {
            super(view);
            // These ids must exist in adapter_drawable_image, or the fields stay null and binding
            // fails.
            layoutRoot = (ViewGroup) view.findViewById(R.id.layout_root);
            image = (ImageView) view.findViewById(R.id.imgService);
        }

    }
}
