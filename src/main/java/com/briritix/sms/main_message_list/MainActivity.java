package com.briritix.sms.main_message_list;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.controller.CustomViewPager;
import com.briritix.sms.global.BaseActivity;
import app.category.FolderItem;

import java.util.ArrayList;

/**
 * Main screen with one tab and one MessageListFragment page for each enabled folder. Tab i always
 * matches page i.
 */
public class MainActivity extends BaseActivity
{
    /**
     * These fields are static, so they point at the views of the MainActivity created last.
     */
    public static LinearLayout toolbarLayout;
    public static SearchView   searchView;
    public static ImageView    voiceSearchButton;
    TextView                   titleText;
    /**
     * True while the search bar replaces the title.
     */
    boolean                    toggleFlag = false;
    ArrayList<MessageListFragment> pages = new ArrayList<>();

    public static Intent buildSendIntent(Context context, String address)
    {
        // Opens a compose screen for the address through the smsto: scheme.
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + address));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadBackground();

        toolbarLayout = (LinearLayout) findViewById(R.id.layout_toolbar);
        searchView = (SearchView) findViewById(R.id.searchView);
        voiceSearchButton = (ImageView) findViewById(R.id.imgVoiceSearch);
        titleText = (TextView) findViewById(R.id.txtTitle);
        ImageView menuButton = (ImageView) findViewById(R.id.imgMenu);
        menuButton.setOnClickListener(new OverflowMenuClickListener(this, menuButton));
        findViewById(R.id.imgSearch).setOnClickListener(new ToggleFlagListener(this));
        findViewById(R.id.imgNewMessage).setOnClickListener(new OpenRecipientPickerListener(this));

        TabLayout       tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        CustomViewPager pager     = (CustomViewPager) findViewById(R.id.viewPager);
        ArrayList<FolderItem> folders = settings.getEnabledFolders(false);
        for (int i = 0; i < folders.size(); i++)
        {
            FolderItem folder = folders.get(i);
            // The page index equals the tab index. The tab's tag holds the folder type, so a tab
            // can be mapped back to its folder.
            pages.add(MessageListFragment.newInstance(i, folder.type));
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(folder.type);
            // a '*' marks a folder with new messages; TabChangeListener drops it when the tab is opened
            tab.setText(folder.title + (ChatUtils.accessIntPref("read", folder.type, 0) > 0 ? "*" : ""));
            tabLayout.addTab(tab);
        }
        pager.setAdapter(new FolderPagerAdapter(getSupportFragmentManager(), pages));
        // The listener is added before the saved tab is selected, so restoring the position goes
        // through TabChangeListener.
        tabLayout.addOnTabSelectedListener(new TabChangeListener(this, pager));
        int position = ChatUtils.accessIntPref("read", "tabPosition", 0);
        // The saved position can be past the last tab if folders were disabled since it was saved.
        // In that case the first tab stays selected.
        if (position < folders.size())
            tabLayout.getTabAt(position).select();
    }

    // the search bar (search view and voice search) in place of the title while the flag is on
    void applyToggleFlag()
    {
        titleText.setVisibility(toggleFlag ? View.GONE : View.VISIBLE);
        searchView.setVisibility(toggleFlag ? View.VISIBLE : View.GONE);
        voiceSearchButton.setVisibility(toggleFlag ? View.VISIBLE : View.GONE);
        // Closing the search empties the query without submitting it.
        if (!toggleFlag)
            searchView.setQuery("", false);
    }

    void markAllAsRead()
    {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        // Marks every unread SMS in the provider as read, whatever its folder.
        getContentResolver().update(Uri.parse("content://sms"), values, "read = 0", null);
        Conversation.clearCache();
        reloadPages();
    }

    /**
     * Only pages currently added to the activity are reloaded.
     */
    void reloadPages()
    {
        for (MessageListFragment page : pages)
            if (page.isAdded())
                page.loadMessages(page.searchQuery, page.groupName);
    }
}
