/*
 * Every change to the query reloads the thread's messages filtered by that text; submitting runs
 * the same reload and then hides the keyboard.
 */
package com.briritix.sms.chat;

import android.widget.SearchView;

import com.briritix.sms.command.ChatUtils;

// searches the open thread for the typed text
class SearchQueryListener implements SearchView.OnQueryTextListener {
    final ChatActivity activity;

    SearchQueryListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextSubmit(String query) {
        onQueryTextChange(query);
        ChatUtils.hideKeyboard(this.activity);
        // Returning true marks the event handled, so SearchView takes no default action.
        return true;
    }

    @Override // android.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextChange(String newText) {
        // The text is kept in a static shared by the chat screen before the reload starts.
        ChatActivity.selectedSearchText = newText;
        this.activity.loadMessages(MessageThreadHelper.queryMessages(this.activity.threadUri), "regex", null, null, newText);
        return true;
    }
}
