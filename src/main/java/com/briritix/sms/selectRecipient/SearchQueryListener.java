package com.briritix.sms.selectRecipient;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SelectRecipientActivity activity;

    SearchQueryListener(SelectRecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        activity.applySearchQuery(s);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        activity.applySearchQuery(s);
        return false;
    }
}
