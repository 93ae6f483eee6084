package com.briritix.sms.chat;

import android.util.Log;
import android.view.View;

/**
 * When the remove view is clicked the view is removed from the selected layout
 * and the last contact is removed from the recipients list
 */
class RemoveViewClickListener implements View.OnClickListener {

    final ChatActivity activity;
    final View view;

    RemoveViewClickListener(ChatActivity chatActivity, View view) {
        activity = chatActivity;
        this.view = view;
    }

    /**
     * When the remove is clicked, this listener's recipient and view are removed
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        try {
            //remove contact from recipients list
            activity.selectedRecipients.remove(activity.selectedContactsLayout.indexOfChild(view));
            activity.recipientIndex--;
            //remove view from the layout
            activity.selectedContactsLayout.removeView(view);
            activity.selectedContactsLayout.invalidate();

            //when no recipient is left
            if (activity.selectedRecipients.size() < 1) {
                //hide the selected layout and show the type layout
                activity.phoneTypeLayout.setVisibility(View.VISIBLE);
                activity.selectedNameLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Errors are logged only, so a failure after the list removal leaves the list and the
            // layout out of step.
            Log.e("pppp", "Exception=>" + e);
        }
    }
}
