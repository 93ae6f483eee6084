/*
 * Expands the activity's search view on click; setIconified(false) opens the search field so the
 * user can type.
 */
package com.briritix.sms.selectRecipient;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SelectRecipientActivity activity;

    SearchClickListener(SelectRecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchView.setIconified(false);
    }
}
