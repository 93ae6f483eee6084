/*
 * The framework's position-based bind moves the shared cursor to that row and passes it, with the
 * two search strings fixed at construction, to the subclass's abstract bind.
 */
package com.briritix.sms.controller;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

// a RecyclerView adapter over the rows of a Cursor
public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Cursor cursor;
    final String searchTag, searchBy;

    public CursorRecyclerAdapter(Context context, Cursor cursor, String searchTag, String searchBy) {
        this.cursor = cursor;
        this.searchTag = searchTag;
        this.searchBy = searchBy;
    }

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor, String searchTag, String searchBy);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cursor is repositioned on every bind, so a subclass must read its row inside the
        // bind rather than keep the cursor position.
        cursor.moveToPosition(position);
        onBindViewHolder(holder, cursor, searchTag, searchBy);
    }

    @Override
    public int getItemCount() {
        // A null cursor shows an empty list instead of failing.
        return cursor == null ? 0 : cursor.getCount();
    }
}
