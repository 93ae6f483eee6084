/*
 * Builds and shows the main overflow popup menu anchored to a given image view, hides the language
 * item unless G.marketName is "google", and hands item clicks to OverflowMenuItemListener.
 */
package com.briritix.sms.main_message_list;

import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.briritix.sms.R;
import com.briritix.sms.global.G;

class OverflowMenuClickListener implements View.OnClickListener
{
    final MainActivity activity;
    final ImageView    anchorView;

    OverflowMenuClickListener(MainActivity activity, ImageView anchorView)
    {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View view)
    {
        PopupMenu popup = new PopupMenu(activity, anchorView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main, popup.getMenu());

        if (!G.marketName.equals("google"))
        {
            try {
                // findItem returns null when the menu lacks that id; the catch makes the call a
                // no-op then.
                popup.getMenu().findItem(R.id.language).setVisible(false);
            } catch (Exception ignored) {
            }
        }
        popup.setOnMenuItemClickListener(new OverflowMenuItemListener(this));
        popup.show();
    }
}
