/*
 * Replaces the usual dropdown: a click builds a dialog with a search box above a list of every
 * item's text, typing filters the list, and tapping an entry selects the matching spinner item and
 * closes the dialog. Title and button text are read at click time.
 */
package com.briritix.sms.controller.searchablespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

// a Spinner whose items are picked from a dialog with a search field
public class SearchableSpinner extends Spinner {
    String title;
    String positiveButton;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        positiveButton = text;
    }

    @Override
    public boolean performClick() {
        final ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < getCount(); i++)
            items.add(String.valueOf(getItemAtPosition(i)));
        // The adapter gets its own copy, so filtering leaves items untouched for mapping back to
        // spinner positions.
        final ArrayAdapter<String> shown = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(items));
        EditText search = new EditText(getContext());
        ListView list = new ListView(getContext());
        list.setAdapter(shown);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(title).setView(layout)
                .setPositiveButton(positiveButton, null).show();
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter keeps entries whose text, or a word in it, starts with the
                // typed text, ignoring case.
                shown.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Filtered positions differ from spinner positions, so the chosen text is looked up in
            // the full list; with duplicates indexOf picks the first, e.g. "A","B","A" maps either
            // "A" to 0.
            setSelection(items.indexOf(shown.getItem(position)));
            dialog.dismiss();
        });
        // Returning true without calling super keeps the stock dropdown from opening.
        return true;
    }
}
