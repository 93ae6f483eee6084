// Stand-in for the support library's RecyclerView (not served): a ScrollView that creates and binds a view per item.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class RecyclerView extends ScrollView {
    final LinearLayout box;
    final ArrayList<ViewHolder> holders = new ArrayList<>();
    LinearLayoutManager layout;
    Adapter adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        box = new LinearLayout(context);
        addView(box);
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        this.layout = layout;
        build();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.view = this;
            adapter.onAttachedToRecyclerView(this);
        }
        build();
    }

    public void scrollToPosition(int position) {
        post(() -> {
            View v = box.getChildAt(position / layout.spanCount);
            if (v != null) scrollTo(0, v.getTop());
        });
    }

    void build() {
        box.removeAllViews();
        holders.clear();
        if (adapter == null || layout == null) return;
        // HORIZONTAL lays items in a row, but the ScrollView only scrolls vertically.
        box.setOrientation(layout.orientation);
        LinearLayout row = box;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // viewType is always 0 and each item gets its own view; nothing is recycled.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holders.add(holder);
            adapter.onBindViewHolder(holder, i);
            if (layout.spanCount == 1) {
                box.addView(holder.itemView);
                continue;
            }
            if (i % layout.spanCount == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(layout.spanCount);
                box.addView(row);
            }
            row.addView(holder.itemView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (layout.stackFromEnd) post(() -> scrollTo(0, box.getHeight()));
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            if (view != null) view.build();
        }

        public final void notifyItemChanged(int position) {
            if (view != null) onBindViewHolder((VH) view.holders.get(position), position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
