/*
 * Shows theme entries as rows with a preview image, a title and a radio button checked from each
 * item's selected flag. A tap on a row goes to a ThemeClickListener built at bind time with that
 * row's position, which then calls the ThemeSelectListener given to the constructor.
 */
package app.theme.select;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briritix.sms.R;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter {

    private ArrayList<ThemeItem> items;
    ThemeSelectListener listener;
    ThemeAdapter(ArrayList<ThemeItem> items,
                 ThemeSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public interface ThemeSelectListener {
        /**
         * Receives the tapped adapter position; ThemeClickListener ignores the value returned.
         */
        int onThemeSelected(int pos);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, @SuppressLint("RecyclerView") int position) {
        ThemeViewHolder holder = (ThemeViewHolder)holder_;
        ThemeItem item = items.get(position);
        holder.preview.setImageResource(item.imageRes);
        holder.titleView.setText(item.title);
        // The radio is set from the item on every bind, since a recycled holder still shows the
        // state of the row it last displayed.
        holder.radio.setChecked(false);
        holder.radio.setChecked(item.selected);

        // The position is captured at bind time; a selection rebuilds the whole adapter through
        // loadThemes, so rows are not moved within this adapter.
        holder.layoutRoot.setOnClickListener(new ThemeClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_theme, viewGroup, false);

        return new ThemeViewHolder(itemView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        ImageView preview;
        RadioButton radio;

        public ViewGroup layoutRoot;

        public ThemeViewHolder(View view) {
            super(view);
            layoutRoot = (ViewGroup) view.findViewById(R.id.layout_root);
            titleView = (TextView) view.findViewById(R.id.txtTitle);
            preview = (ImageView) view.findViewById(R.id.imgPreview);
            radio = (RadioButton) view.findViewById(R.id.radioSelect);
            // setClipToOutline exists only from API 21, so older devices show the preview
            // unclipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                preview.setClipToOutline(true);
            }
        }
    }
}
