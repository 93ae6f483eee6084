/*
 * Dispatches overflow menu choices from the main activity. Most items start another activity, the
 * language item shows a dialog fragment, and mark-all-as-read calls back into MainActivity.
 * Settings, backup and donate also finish the main activity after starting theirs, while auto
 * reply, divert and about leave it on the back stack.
 */
package com.briritix.sms.main_message_list;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.briritix.sms.R;
import com.briritix.sms.about.AboutActivity;
import com.briritix.sms.backup.BackupHomeActivity;
import com.briritix.sms.divert.DivertActivity;
import com.briritix.sms.market_util.DonateActivity;
import com.briritix.sms.market_util.StoreNavigator;
import com.briritix.sms.setting.SettingActivity;
import com.briritix.sms.sms_auto_reply.SmsAutoReplySettingActivity;
import app.common.lib.dialog.LanguageDialog;

class OverflowMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
    final OverflowMenuClickListener owner;
    /**
     * Reused by each branch that builds an activity intent; it holds only the most recent one.
     */
    Intent                          intent;

    OverflowMenuItemListener(OverflowMenuClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Each case matches a menu id from R.menu.main; other ids fall through the switch
        // untouched.
        switch (item.getItemId())
        {
            case R.id.sms_auto_reply:
            {
                intent = new Intent(owner.activity, SmsAutoReplySettingActivity.class);
                owner.activity.startActivity(intent);
                break;
            }

            case R.id.zapasi:
            {
                // Passes another app's package name to StoreNavigator.
                StoreNavigator.openAppPage("com.anasoftco.mycar");
                break;
            }

            case R.id.action_settings:
            {

                intent = new Intent(owner.activity, SettingActivity.class);
                owner.activity.startActivity(intent);
                // Finishing here removes this list from the back stack, so back from settings does
                // not return to it.
                owner.activity.finish();
                break;
            }

            case R.id.language:
            {
                FragmentManager fragManager = owner.activity.getFragmentManager();
                LanguageDialog dialogFrag = new LanguageDialog();
                // The tag identifies the language dialog in the fragment manager.
                dialogFrag.show(fragManager,"Select_language");
                break;
            }

            case R.id.action_mark_all_as_read:
            {
                owner.activity.markAllAsRead();
                break;
            }

            case R.id.action_backup:
            {
                intent = new Intent(owner.activity, BackupHomeActivity.class);
                owner.activity.startActivity(intent);
                owner.activity.finish();
                break;
            }

            case R.id.sms_divert:
            {
                intent = new Intent(owner.activity, DivertActivity.class);
                owner.activity.startActivity(intent);
                break;
            }

            case R.id.action_donate:
            {
                intent = new Intent(owner.activity, DonateActivity.class);
                owner.activity.startActivity(intent);
                owner.activity.finish();
                break;
            }

            case R.id.action_about:
            {
                intent = new Intent(owner.activity, AboutActivity.class);
                owner.activity.startActivity(intent);
                break;
            }
            case R.id.privacy_policy:
            {
                try {
                    // ACTION_VIEW opens the policy page in an app that handles web links; with
                    // none installed, startActivity throws and the catch only prints the trace.
                    Intent intentPP = new Intent(Intent.ACTION_VIEW);
                    intentPP.setData(Uri.parse("http://www.sms-app.example/projects/sms/privacy_policy_en.html"));
                    owner.activity.startActivity(intentPP);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            }

        }
        // Returning true marks every item click as handled, including ids with no case.
        return true;
    }
}
