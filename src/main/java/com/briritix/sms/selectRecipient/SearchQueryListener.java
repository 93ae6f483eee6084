/*
 * Sends every query edit and every submit to SelectRecipientActivity.applySearchQuery. Returning
 * false from both methods leaves the SearchView's own default handling in place, so its standard
 * submit and change behaviour still runs.
 */
package com.briritix.sms.selectRecipient;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SelectRecipientActivity activity;

    SearchQueryListener(SelectRecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.applySearchQuery(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.applySearchQuery(query);
        return false;
    }
}
