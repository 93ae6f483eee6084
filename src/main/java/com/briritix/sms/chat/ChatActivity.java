/*
 * Runs one SMS conversation screen: it works out which thread or new recipient an incoming Intent
 * names, loads that thread's messages into a RecyclerView, and sends typed text through SmsManager
 * or, on older releases, through a telephony service reached by reflection and picked by SIM slot.
 * onCreate binds views and reads the SIM subscriptions. onResume rebuilds the toolbar and drawer
 * and then calls handleIntent, which leads to loadConversation or to new-message mode in
 * updateRecipientUi. loadMessages fills the messages list, which the adapter, the export button
 * and the selection bar all read. Static fields such as recipientName, recipientAddress,
 * activeSimSlot and the subscription lists are shared with the listener classes and outlive any
 * one instance.
 */
package com.briritix.sms.chat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.briritix.sms.R;
import com.briritix.sms.back_process.DeliverReceiver;
import com.briritix.sms.back_process.SmsReceiver;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.command.FolderChooser;
import com.briritix.sms.controller.CircularTextView;
import com.briritix.sms.global.G;
import com.briritix.sms.main_message_list.Conversation;
import com.briritix.sms.main_message_list.MainActivity;
import com.briritix.sms.selectRecipient.RecipientPair;
import com.briritix.sms.voice.VoiceRecord;

import app.data.model.contact.ContactInfo;
import app.settings.SqliteHelper;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Also serves as the navigation drawer's item listener. Click and dialog handling is done by
 * separate listener objects built with this instance; fields left package-private can be reached
 * from those classes in the same package.
 */
public class ChatActivity extends MessageThreadHelper implements NavigationView.OnNavigationItemSelectedListener {
    EditText messageEditText;
    EditText phoneEditText;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    Cursor cursor;
    /**
     * Rebuilt on every loadMessages call. Messages of type 128 or 2 are counted in mmsCount and
     * all other types in smsCount.
     */
    int mmsCount = 0;
    int smsCount = 0;
    TextView selectedDateText;
    /**
     * Static, and set back to true each time showDatePicker opens a dialog.
     */
    static boolean startDateChosen = true;
    //for search
    SearchView searchView;
    static String selectedSearchText;
    //**********
    static String pendingNumber;
    Handler handler;
    Runnable hideRunnable;
    Toolbar toolbar;
    ImageView cancelSelectionIcon, selectSimIcon, deleteIcon, selectPhoneIcon, selectPhone2Icon, selectDateIcon, navProfileImage, navNotificationIcon
            , navRemoveChatIcon, navSimIcon, activeSimIcon, profileImage;
    ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;
    /**
     * Static, so the values outlive this instance. In new-message mode they can hold
     * comma-separated lists that showSelectedContacts splits and pairs by index. onCreate empties
     * them, and handleIntent or loadConversation fills them again.
     */
    public static String recipientName = "", recipientAddress = "";
    ArrayList<RecipientPair> selectedRecipients = new ArrayList<>();
    ArrayList<ChatMessage> messages = new ArrayList<>();
    LinearLayout titleLayout, selectBar, profileLayout, shareLayout, smsGroupLayout, blockLayout, phoneTypeLayout, searchLayout;
    RelativeLayout selectedNameLayout;
    public TextView subtitleText, navNameText, navDescriptionText;
    TextView navBlockText, selectCountText;
    public static boolean simOptionVisible = true;
    /**
     * One-based slot number. sendMessage subtracts one, both to index activeSubscriptionIds and to
     * get the sim id passed to sendMultipartSms. loadMessages resets it from the newest message it
     * loads.
     */
    public static int activeSimSlot = 1;
    BarChart chart;
    ImageView arrowIcon, callIcon;
    View.OnClickListener simClickListener;
    CircularTextView profileFontIcon, navFontIcon;
    public TextView titleText;
    String pendingText = "", pendingAddress = "";
    /**
     * Also used as a loop counter by showSelectedContacts and sendMessage, so after either call it
     * equals the number of recipients.
     */
    int recipientIndex = 1;
    FlowLayout selectedContactsLayout;
    /**
     * Cleared on every onResume. While it is true, onPause does not mark the thread read.
     */
    public static boolean resumeSkipped;
    /**
     * Values below 1 mean no thread exists yet. handleIntent sets it to 0 when it finds no
     * address, and sendMessage resolves a real id after the first send.
     */
    long threadId = 1;
    Conversation conversation = null;
    AppBarLayout appBarLayout;
    //*****************
    //select menu
    private final String[] menuItems = new String[7];
    //*****
    public static List<SubscriptionInfo> activeSubscriptions;
    /**
     * Subscription ids, in the order getActiveSubscriptionInfoList returns them. Below API 22 the
     * list is left empty.
     */
    public static List<Integer> activeSubscriptionIds;
    Button sendButton, exportButton;
    ContactInfo contactInfo;
    Uri threadUri;
    ChatAdapter chatAdapter;
    //*** for select messages adapter
    int selectedCount = 0;
    ImageView selectMenuIcon;
    LinearLayout selectMenuLayout;

    @SuppressLint("MissingPermission")
    public static void loadSubscriptions() {
        try {
            activeSubscriptionIds = new ArrayList<>();
            activeSubscriptionIds.clear();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return;
            activeSubscriptions = SubscriptionManager.from(G.appContext).getActiveSubscriptionInfoList();
            for (int a = 0; a < activeSubscriptions.size(); a++) {
                SubscriptionInfo subscriptionInfo = activeSubscriptions.get(a);
                activeSubscriptionIds.add(subscriptionInfo.getSubscriptionId());
            }
        } catch (Exception e) {
            Log.e("pppp", "GetCarriorsInformation Exception =>" + e);
        }
    }

    /**
     * Uses one button for two jobs, chosen by whether the last load found any messages. With
     * messages it becomes an export action, and with none it becomes a close action. A fresh
     * listener replaces the old one each time.
     */
    final void updateExportButton() {
        exportButton.setVisibility(View.VISIBLE);
        if (messages.size() > 0) {
            exportButton.setText(ChatUtils.getStringResource(R.string.export));
            exportButton.setOnClickListener(new ExportClickListener(this));
        } else {
            exportButton.setText(ChatUtils.getStringResource(R.string.close));
            exportButton.setOnClickListener(new CloseClickListener(this));
        }
    }

    /**
     * Builds the recipient chips from the static comma lists. names must have at least as many
     * comma parts as addresses, because names[a] is read for every address. An address that
     * repeats an earlier one is dropped: for names "Ann,Bob,Ann" and addresses "1,2,1" the result
     * is two chips, Ann and Bob. Finally the chip area is shown and the typed-number field is
     * hidden.
     */
    private void showSelectedContacts() {
        String[] names = recipientName.split(",");
        String[] addresses = recipientAddress.split(",");
        RecipientPair recipientPair;
        selectedRecipients.clear();
        selectedContactsLayout.removeAllViews();
        for (int a = 0; a < addresses.length; a++) {
            recipientPair = new RecipientPair();
            recipientPair.phoneNumber = addresses[a];
            recipientPair.displayName = names[a];
            boolean listed = false;
            // Linear scan over the pairs already kept. It compares phone numbers only, so the same
            // number under a different name still counts as a duplicate.
            for (RecipientPair pair : selectedRecipients) listed |= pair.phoneNumber.equals(recipientPair.phoneNumber);
            if (!listed){
                selectedRecipients.add(recipientPair);
            }
        }
        for (recipientIndex = 0; recipientIndex < selectedRecipients.size(); recipientIndex++) {
            String name = selectedRecipients.get(recipientIndex).displayName;
            View view = LayoutInflater.from(G.appContext).inflate(R.layout.adapter_selected_contact, null);
            TextView txtName = view.findViewById(R.id.txtName);
            ImageView imgRemove = view.findViewById(R.id.imgRemove);
            imgRemove.setImageResource(android.R.drawable.ic_delete);
            // Each chip's view id is its index in selectedRecipients. Its remove listener gets the
            // view itself.
            view.setId(recipientIndex);
            txtName.setText(name);
            imgRemove.setOnClickListener(new RemoveViewClickListener(this, view));
            selectedContactsLayout.addView(view);
        }
        selectedNameLayout.setVisibility(View.VISIBLE);
        phoneTypeLayout.setVisibility(View.GONE);
    }

    /**
     * Resolves threadUri to a Conversation and closes the activity when none is found. Otherwise
     * it fills the title, the subtitle and the avatar, loads the thread's messages and marks the
     * thread read. The title views are created in onResume, so this must run after they exist.
     */
    private void loadConversation() {
        conversation = loadThreadFromUri(this, threadUri);
        if (conversation == null) {
            finish();
            return;
        } else {
            contactInfo = conversation.getRecipients();
            try {
                // A NullPointerException while loading the contact is logged and ignored, so the
                // screen still opens with whatever the conversation already holds.
                contactInfo.load(this, false, true);
            } catch (NullPointerException e) {
                Log.e("pppp", "updating contact failed", e);
            }
        }
        cursor = MessageThreadHelper.queryMessages(threadUri);
        recipientName = conversation.getContactName();
        recipientAddress = conversation.getAddress();
        // When the name equals the address, the thread has no saved contact name. Tapping the
        // title or the subtitle then offers to add a contact instead of showing the number twice.
        if (recipientName.equals(recipientAddress)) {
            AddContactListener addContactListener = new AddContactListener(this);
            subtitleText.setText(ChatUtils.getStringResource(R.string.add_contact));
            subtitleText.setOnClickListener(addContactListener);
            titleText.setOnClickListener(addContactListener);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText("" + recipientAddress);
        }
        titleText.setText("" + recipientName);
        ContactInfo contactInfo = conversation.getRecipients();
        if (conversation != null) {
            ChatUtils.bindContactAvatar(recipientName, recipientAddress, profileImage, profileFontIcon, contactInfo, conversation.getRecipientIdString());
        } else {
            ChatUtils.bindContactAvatar(recipientName, recipientAddress, profileImage, profileFontIcon, contactInfo, null);
        }
        // Passing null as the selection type loads every message with no date or text filter.
        loadMessages(cursor, null, null, null, null);
        // threadId is still the field value here, so for a thread opened by URI it may remain the
        // default 1. That is enough for updateRecipientUi to hide the recipient pickers.
        updateRecipientUi(threadId, "");
        markUriRead(conversation.getThreadUri(), "" + conversation.getThreadId());
    }

    final void pickRingtone() {
        // Request code 5 is the one onActivityResult checks to store the chosen tone. A null
        // existing URI opens the picker with nothing pre-selected.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, ChatUtils.getStringResource(R.string.notification_ringtone));
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
        startActivityForResult(intent, 5);
    }

    /**
     * Refreshes the drawer header from the static recipient fields. It sets the name, the number
     * or an add-contact link, the avatar, the block/unblock label from the spam setting, and the
     * notification icon through isNotificationEnabled, whose return value is not used here.
     */
    final void updateHeader() {
        if (recipientAddress != null & recipientName != null) {
            if (recipientName.equals(recipientAddress)) {
                AddContactClickListener addContactClickListener = new AddContactClickListener(this);
                navDescriptionText.setText(ChatUtils.getStringResource(R.string.add_contact));
                navNameText.setOnClickListener(addContactClickListener);
                navDescriptionText.setOnClickListener(addContactClickListener);
            } else {
                navDescriptionText.setText("" + recipientAddress);
            }
        }
        navNameText.setText(recipientName);
        if (conversation != null) {
            ChatUtils.bindContactAvatar(recipientName, recipientAddress, navProfileImage, navFontIcon, contactInfo, conversation.getRecipientIdString());
        } else {
            ChatUtils.bindContactAvatar(recipientName, recipientAddress, navProfileImage, navFontIcon, contactInfo, null);
        }
        if (settings.isSpam(recipientAddress)) {
            navBlockText.setText(ChatUtils.getStringResource(R.string.unblock_number));
        } else {
            navBlockText.setText(ChatUtils.getStringResource(R.string.block_number));
        }
        isNotificationEnabled(recipientAddress);
    }

    /**
     * Sets the visibility of the send button and the SIM icons. While SIM choice is enabled, typed
     * text shows the send button with the active-SIM badge, and an empty field shows the SIM
     * picker instead. The txtSelectSim label always copies the picker's visibility. Slot 1 picks
     * the sim_1 images, and any other slot picks sim_2. Any exception is logged, so a missing view
     * leaves the previous state.
     */
    final void updateSimOption() {
        try {
            if (simOptionVisible) {
                // Before API 22 the active-SIM badge is moved with fixed pixel margins, since this
                // layout offers no per-subscription choice there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activeSimIcon.getLayoutParams();
                    params.leftMargin = 16;
                    params.rightMargin = 0;
                    params.topMargin = 0;
                    params.bottomMargin = 105;
                    activeSimIcon.setLayoutParams(params);
                }
                if (messageEditText.getText().toString().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    activeSimIcon.setVisibility(View.VISIBLE);
                    selectSimIcon.setVisibility(View.GONE);
                } else {
                    selectSimIcon.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    activeSimIcon.setVisibility(View.GONE);
                }
            } else {
                selectSimIcon.setVisibility(View.GONE);
                activeSimIcon.setVisibility(View.GONE);
            }
            findViewById(R.id.txtSelectSim).setVisibility(selectSimIcon.getVisibility());
            if (ChatActivity.activeSimSlot == 1) {
                activeSimIcon.setImageResource(R.drawable.sim_1);
                navSimIcon.setImageResource(R.drawable.sim_1);
                selectSimIcon.setImageResource(R.drawable.select_sim_1);
            } else {
                activeSimIcon.setImageResource(R.drawable.sim_2);
                navSimIcon.setImageResource(R.drawable.sim_2);
                selectSimIcon.setImageResource(R.drawable.select_sim_2);
            }
        } catch (Exception e) {
            Log.e("pppp", "showSimOption Exception >" + e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 comes from pickRingtone, and the picked URI is stored against the current
        // address. A null pick, such as choosing silent, leaves the setting unchanged.
        if (resultCode == RESULT_OK && requestCode == 5) {
            Uri ringtoneUri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (ringtoneUri != null) {
                settings.setCustomRingtone(recipientAddress, ringtoneUri.toString());
            }
        } else if (requestCode == 100) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            // Only the first recognition result is used, and it replaces the whole message text.
            String res = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
            messageEditText.setText(res);
        } else if (resultCode == 99 & !FolderChooser.selectedPath.equals("null")){
            String headers[] = new String[]{"id", ChatUtils.getStringResource(R.string.reception), ChatUtils.getStringResource(R.string.display_name), ChatUtils.getStringResource(R.string.type)
                    , "date", ChatUtils.getStringResource(R.string.message), ChatUtils.getStringResource(R.string.notes)};
            ChatUtils.ExcelExportTask task = new ChatUtils.ExcelExportTask();
            task.threadName = "export excel";
            task.message = ChatUtils.getStringResource(R.string.please_white);
            task.headers = headers;
            task.displayName = recipientName;
            task.messages = messages;
            // The file name is the app name, then the address, an underscore and today's local
            // date. For app name "Sms" and address "555" it starts with "Sms555_".
            task.fileName = ChatUtils.getStringResource(R.string.app_name) + recipientAddress + "_" + ChatUtils.toLocalDate("read", ChatUtils.getTodayDate());
            task.folder = FolderChooser.selectedPath;
            task.execute();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen first. The steps after it still run: they stop
        // recording, hide the keyboard, finish the whole task and open the main list.
        super.onBackPressed();
        VoiceRecord.stop();
        try {
            G.currentActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
        }
        //*******close keyboard
        ChatUtils.hideKeyboard(G.currentActivity);
        //*** close activities
        try {
            this.finishAffinity();
        } catch (Exception e) {
        }
        ChatUtils.openActivity(MainActivity.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String localeSpec = PreferenceManager.getDefaultSharedPreferences(this).getString("morelocale", null);
        if (!TextUtils.isEmpty(localeSpec)) {
            Log.i("utls", "set custom locale: " + localeSpec);
            // The stored spec is used as a bare language code for the Locale constructor. An empty
            // or missing value keeps the system locale.
            Locale locale = new Locale(localeSpec);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, null);
        }
        setContentView(R.layout.activity_chat);
        //*** Add Background Image
        ImageView imgRootBackGround = findViewById(R.id.imgRootBackGround);
        Bitmap bgBitmap = ChatUtils.createChatBackground(this, true);
        imgRootBackGround.setImageBitmap(bgBitmap);
        handler = new Handler();
        //*****************
        messageEditText = findViewById(R.id.edtMessage);
        selectedDateText = findViewById(R.id.txtSelectedDate);
        phoneEditText = findViewById(R.id.edtPhone);
        sendButton = findViewById(R.id.btnSend);
        exportButton = findViewById(R.id.btnExport);
        selectSimIcon = findViewById(R.id.imgSelectSim);
        activeSimIcon = findViewById(R.id.imgActiveSim);
        selectPhoneIcon = findViewById(R.id.imgSelectPhone);
        selectPhone2Icon = findViewById(R.id.imgSelectPhone2);
        selectedNameLayout = findViewById(R.id.layout_selected_name);
        phoneTypeLayout = findViewById(R.id.layout_type_phone);
        searchLayout = findViewById(R.id.layout_search);
        LinearLayout editTextLayout = findViewById(R.id.layout_message_editText);
        recyclerView = findViewById(R.id.chatRecyclerView);
        layoutManager = new LinearLayoutManager(G.appContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        selectedContactsLayout = findViewById(R.id.flowLayout);
        appBarLayout = findViewById(R.id.appBarLayout);
        //Select Layout
        selectBar = findViewById(R.id.layoutSelectBar);
        selectCountText = findViewById(R.id.txtSelectCount);
        cancelSelectionIcon = findViewById(R.id.imgCancelSelection);
        deleteIcon = findViewById(R.id.imgDeleteMessage);
        selectMenuIcon = findViewById(R.id.imgSelectMenu);
        selectMenuLayout = findViewById(R.id.layout_select_menu);
        //********************search view
        selectDateIcon = findViewById(R.id.imgSelectDate);
        searchView = findViewById(R.id.smsSearchView);
        try {
            // The search view's own button and close icon are found through framework resource ids
            // looked up by name. If either is missing, the exception is swallowed and the default
            // look stays.
            int searchButtonId = getResources().getIdentifier("android:id/search_button", null, null);
            int closeButtonId = getResources().getIdentifier("android:id/search_close_btn", null, null);
            ImageView btnSearch = searchView.findViewById(searchButtonId);
            btnSearch.setVisibility(View.GONE);
            ImageView btnClose = searchView.findViewById(closeButtonId);
            Drawable drawable = btnClose.getDrawable();
            drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            btnClose.setImageDrawable(drawable);
        } catch (Exception e) {
        }
        searchView.setOnClickListener(new SearchClickListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        selectDateIcon.setOnClickListener(new DateClickListener(this));
        //********************
        simClickListener = new SimClickListener(this);
        selectPhoneIcon.setOnClickListener(new SelectPhoneClickListener(this));
        selectPhone2Icon.setOnClickListener(new SelectPhone2ClickListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));
        messageEditText.addTextChangedListener(new MessageTextWatcher(this));
        //******************** select menu
        menuItems[6] = getString(R.string.add_notes);
        menuItems[1] = getString(R.string.mark_unread);
        menuItems[2] = getString(R.string.forward);
        menuItems[3] = getString(R.string.copy_text_);
        menuItems[4] = getString(R.string.view_details_);
        menuItems[5] = getString(R.string.delete_message);
        //****************

        //Data List
        selectedRecipients.clear();
        recipientName = "";
        recipientAddress = "";
        // Must run before onResume reaches loadMessages, which reads activeSubscriptionIds.size().
        loadSubscriptions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls, including the one in onResume, return this
        // intent. handleIntent then reloads the screen for it right away.
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected final void onPause() {
        // Marks the thread read when leaving the screen, unless resumeSkipped is set or no
        // conversation was loaded.
        if (!resumeSkipped && conversation != null) {
            markUriRead(conversation.getThreadUri(), "" + conversation.getThreadId());
        }
        super.onPause();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        G.currentActivity = this;
        try {
            G.currentActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
        }
        ChatUtils.applyLayoutDirection(this);
        resumeSkipped = false;
        sendButton = findViewById(R.id.btnSend);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Clears the views added on the previous resume, so the profile, title and icon views
        // below are not added twice.
        toolbar.removeAllViews();
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(android.support.v4.widget.DrawerLayout.LOCK_MODE_UNLOCKED);
        // The drawer toggle gets this activity twice: once as the host and once as a listener
        // argument. app_name is used for both accessibility strings.
        drawerToggle = new NavDrawerToggle(this, this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        //*** start nav
        navNameText = navigationView.findViewById(R.id.nav_txtName);
        navDescriptionText = navigationView.findViewById(R.id.nav_txtDescription);
        navFontIcon = navigationView.findViewById(R.id.nav_txtFontIcon);
        navProfileImage = navigationView.findViewById(R.id.nav_imgNavProfile);
        navNotificationIcon = navigationView.findViewById(R.id.nav_imgNotification);
        navSimIcon = navigationView.findViewById(R.id.nav_imgSim);
        navRemoveChatIcon = navigationView.findViewById(R.id.nav_imgRemoveChat);
        navBlockText = navigationView.findViewById(R.id.nav_txtBlock);
        TextView txtShareContact = navigationView.findViewById(R.id.nav_txtShareContact);
        TextView txtSetSmsGroup = navigationView.findViewById(R.id.nav_txtSetSmsGroup);
        chart = navigationView.findViewById(R.id.chart);
        //newLayouts
        blockLayout = navigationView.findViewById(R.id.layout_block);
        shareLayout = navigationView.findViewById(R.id.layout_share);
        smsGroupLayout = navigationView.findViewById(R.id.layout_sms_group);
        profileLayout = navigationView.findViewById(R.id.layout_profile);
        //end
        //********************
        if (activeSimSlot == 1) {
            navSimIcon.setImageResource(R.drawable.sim_1);
        } else {
            navSimIcon.setImageResource(R.drawable.sim_2);
        }
        navNotificationIcon.setOnClickListener(new NotificationClickListener(this));
        selectSimIcon.setOnClickListener(simClickListener);
        navSimIcon.setOnClickListener(simClickListener);
        navRemoveChatIcon.setOnClickListener(new RemoveChatClickListener(this));
        blockLayout.setOnClickListener(new BlockClickListener(this));
        shareLayout.setOnClickListener(new ShareClickListener(this));
        smsGroupLayout.setOnClickListener(new OpenContactClickListener(this));

        //********************
        toolbar.setNavigationIcon(R.drawable.baseline_menu_black_36);
        findViewById(R.id.txtMenu).setVisibility(View.VISIBLE);
        // Forces left-to-right order on the whole window whatever the locale, so the toolbar items
        // built below keep a fixed order.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        ImageView imvXcel = new ImageView(this);
        imvXcel.setImageResource(R.drawable.xls_icon);
        //*************************
        arrowIcon = new ImageView(this);
        arrowIcon.setImageResource(R.drawable.baseline_keyboard_arrow_right_black_36);
        callIcon = new ImageView(this);
        callIcon.setImageResource(R.drawable.baseline_call_black_36);
        View profileIcon = G.layoutInflater.inflate(R.layout.profile_icon_view, null);
        profileFontIcon = profileIcon.findViewById(R.id.txtFontIcon);
        profileImage = profileIcon.findViewById(R.id.imgNavProfile);
        profileIcon.setPadding(0, 0, 10, 0);
        Toolbar.LayoutParams arrowIconParam = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        arrowIconParam.setMargins(0, 0, 2, 0);
        arrowIconParam.gravity = Gravity.END;
        arrowIcon.setLayoutParams(arrowIconParam);
        Toolbar.LayoutParams callIconParam = new Toolbar.LayoutParams(100, 90);
        callIconParam.setMargins(0, 5, 2, 5);
        callIconParam.gravity = Gravity.START;
        callIcon.setLayoutParams(callIconParam);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleParam.setMargins(5, 0, 5, 0);
        titleParam.gravity = Gravity.START;
        //************************************
        titleLayout = new LinearLayout(this);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setLayoutParams(titleParam);
        titleText = new TextView(this);
        titleText.setTextSize(18);
        titleText.setGravity(Gravity.START);
        titleText.setMaxLines(1);
        titleText.setMaxWidth(400);
        titleText.setPadding(5, 0, 0, 0);
        subtitleText = new TextView(this);
        subtitleText.setTextColor(G.appContext.getResources().getColor(R.color.sms_gray));
        subtitleText.setMaxLines(1);
        subtitleText.setMaxWidth(400);
        subtitleText.setPadding(5, 0, 0, 0);
        LinearLayout.LayoutParams imvXcelParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imvXcelParam.setMargins(5, 0, 5, 0);
        imvXcelParam.gravity = Gravity.RIGHT;
        imvXcel.setPadding(100, 0, 0, 0);
        imvXcel.setLayoutParams(imvXcelParam);
        //***************************************************
        titleLayout.addView(titleText);
        titleLayout.addView(subtitleText);
        toolbar.addView(profileIcon);
        toolbar.addView(titleLayout);
        // Both icons are wrapped with a caption, and the wrapper is what the toolbar holds. Clicks
        // on the caption reach the icon's listener.
        toolbar.addView(withWord(imvXcel, R.string.export));
        toolbar.addView(withWord(arrowIcon, R.string.back));
        imvXcel.setOnClickListener(new SearchToggleListener(this));
        callIcon.setOnClickListener(new DialClickListener(this));
        arrowIcon.setOnClickListener(new BackClickListener(this));
        //*************************
        handleIntent(getIntent());
        updateHeader();
        // Runs after handleIntent, so the stored draft it returns replaces any text that
        // updateRecipientUi put into the field.
        messageEditText.setText(handleLastDraft("read", null, recipientAddress));
        // Every resume installs a new receive listener bound to this instance.
        SmsReceiver.setOnReceiveListener(new ChatLoaderTask(this));
        ChatUtils.accessIntPref("read", "passedTest", 1);
        try {
            ChatUtils.accessBooleanPref("read", "isActive_GOLD_SKU", G.isSmsReceiver);
        } catch (Exception e) {
        }
    }

    // the toolbar button that shows by its image alone, in a box with its word under the image that clicks it (the same box when it has one)
    private View withWord(ImageView button, int text) {
        // Returns the existing box when the icon is already wrapped. updateRecipientUi clears the
        // toolbar and calls this again for arrowIcon: the box is detached by removeAllViews but
        // still holds the icon, so it can be added back. Wrapping the icon again would fail
        // because the icon already has a parent.
        if (button.getParent() != null) return (View) button.getParent();
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        // The box takes over the icon's toolbar layout params, so it sits where the bare icon
        // would have been. The icon then gets a weight of 1 so it fills the height above the
        // caption.
        box.setLayoutParams(button.getLayoutParams());
        box.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
        TextView word = new TextView(this);
        word.setText(text);
        word.setTextSize(10);
        word.setGravity(Gravity.END);
        box.addView(word);
        // Clicks anywhere in the box are passed to the icon, so only the icon's listener needs to
        // be set.
        box.setOnClickListener(view -> button.performClick());
        return box;
    }

    @Override
    protected void onStop() {
        super.onStop();
        VoiceRecord.stop();
        ChatUtils.hideKeyboard(G.currentActivity);
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Sets threadUri and the recipient fields from an Intent. Actions containing SEND or
     * START_MESSAGE describe a message to compose: an address is taken from the data URI or from
     * extras, and the thread is loaded only if one exists for it. Any other action needs a thread
     * URI, and without one an error toast is shown.
     */
    private void handleIntent(Intent intent) {
        if (intent == null){
            return;
        }
        threadUri = intent.getData();
        String action = intent.getAction();
        if (action != null && (action.contains("SEND") | action.contains("SENDTO") | action.contains("START_MESSAGE"))) {
            String address = "";
            String draft = "";
            String rawAddress = intent.getDataString();
            //extract phone number from uri
            try {
                // Takes the part between the first and second colon and URL-decodes it. The
                // leading plus is kept aside because URLDecoder turns '+' into a space. For
                // example, "smsto:+1%20555" gives "+1 555". A bad escape is caught below and
                // leaves the address empty.
                if (!TextUtils.isEmpty(rawAddress) && rawAddress.contains(":")) {
                    rawAddress = rawAddress.split(":")[1];
                    if (rawAddress.startsWith("+")) {
                        rawAddress = "+" + URLDecoder.decode(rawAddress.substring(1));
                    } else {
                        rawAddress = URLDecoder.decode(rawAddress);
                    }
                    address = rawAddress;
                }
            } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
                Log.i("pppp", "could not split at : or decode", e);
            }
            //extract draft text (i.e. from sms body)
            CharSequence draftSequence = intent.getCharSequenceExtra("android.intent.extra.TEXT");
            if (draftSequence != null) {
                draft = draftSequence.toString();
            }
            // An address from the URI becomes both the name and the address, and the thread id is
            // looked up by that address.
            if (!TextUtils.isEmpty(address)) {
                threadId = ChatUtils.getThreadIdByAddress(address);
                recipientName = address;
                recipientAddress = address;
            } else {
                Log.i("pppp", "no intent form out off app");
                threadId = 0;
                // This reads the address, the sender name and the thread id from the extras. The
                // id is read as an int, and a failed read leaves threadId at 0.
                if (action.equals("START_MESSAGE")) {
                    Log.i("pppp", "START_MESSAGE");
                    try {
                        recipientAddress = intent.getStringExtra("address");
                        recipientName = intent.getStringExtra("incomingSenderName");
                        threadId = intent.getIntExtra("thread_id", 0);
                    } catch (Exception ignored) {
                        threadId = 0;
                    }
                }
            }
            //
            try {
                // A "draft" extra is used only when no text extra supplied one. Any value is
                // turned into a string.
                if (draft == null || draft.length() < 1) {
                    if (intent.getExtras() != null && intent.getExtras().get("draft") != null) {
                        draft = intent.getExtras().get("draft").toString();
                    }
                }
            } catch (Exception e) {
            }
            //*********************
            threadUri = Uri.parse("content://mms-sms/conversations/" + threadId);
            updateRecipientUi(threadId, draft);
            // With no thread yet, the list is emptied instead. chatAdapter exists only after a
            // loadMessages call, so a failure here on a first open is swallowed.
            if (threadUri != null & threadId > 0) {
                loadConversation();
            } else {
                if (messages != null) {
                    try {
                        if (messages.size() > 0) {
                            messages.clear();
                            chatAdapter.refresh();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            if (threadUri != null) {
                if (!threadUri.toString().startsWith("content://mms-sms/conversations/")) {
                    threadUri = Uri.parse("content://mms-sms/conversations/" + threadUri.getLastPathSegment());
                }
                loadConversation();
            } else {
                Toast.makeText(G.appContext, ChatUtils.getStringResource(R.string.error) + "448", Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public final void toggleSelection(int position) {
        selectedCount = 0;
        messages.get(position).selected = !messages.get(position).selected;
        chatAdapter.refreshItem(position);
        for (ChatMessage message : messages) {
            selectedCount = message.selected ? selectedCount + 1 : selectedCount;
        }
        selectBar.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
        appBarLayout.setVisibility(selectedCount > 0 ? View.GONE : View.VISIBLE);
        selectMenuLayout.setVisibility(selectedCount == 1 ? View.VISIBLE : View.GONE);
        selectCountText.setText("" + selectedCount);
        cancelSelectionIcon.setOnClickListener(new CancelSelectionClickListener(this));
        selectMenuIcon.setOnClickListener(new SelectionMenuClickListener(this, position));
        deleteIcon.setOnClickListener(new DeleteSelectedClickListener(this));
    }

    /**
     * Builds the long-press menu for one message. The label for each slot depends on the message's
     * read state, its type and whether a note exists for it. Needs conversation to be non-null,
     * because the thread address and contact name are read from it.
     */
    public final void showMessageMenu(ChatMessage message, int position) {
        ChatUtils.hideKeyboard(this);
        Uri clickedMessageUri = message.getUri();
        String clickedMessageAddress = message.getAddress();
        int clickedMessageRead = message.getRead();
        int clickedMessageType = message.getType();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String threadAddress = conversation.getAddress();

        //replace first entry with contact name
        String[] menuItemsTmp = menuItems;
        menuItemsTmp[0] = getString(R.string.call) + " " + conversation.getContactName();
        // if the message is not read, add a "mark as read" option
        if (clickedMessageRead == 0) {
            menuItemsTmp = menuItemsTmp.clone();
            menuItemsTmp[1] = getString(R.string.mark_read);
        }
        // drafts get a "send draft" option
        if (clickedMessageType == 3) {
            menuItemsTmp = menuItemsTmp.clone();
            menuItemsTmp[2] = getString(R.string.send_draft);
        }
        // Looks the note up by the message id as a string, and picks the slot 6 label to remove or
        // add a note.
        SqliteHelper sqliteHelper = new SqliteHelper(G.appContext, "/database.sqlite", G.appDataDir, null, 1);
        boolean isNoted = sqliteHelper.hasNote("" + message.getId());
        if (isNoted) {
            menuItemsTmp[6] = getString(R.string.remove_note);
        } else {
            menuItemsTmp[6] = getString(R.string.add_notes);
        }
        // The listener gets the position along with the message's address, URI, read flag and
        // type, all captured before the dialog opens, and it gets this activity twice. show()
        // failures, such as when the window is gone, are ignored.
        builder.setItems(menuItemsTmp, new MessageMenuClickListener(this, isNoted, clickedMessageAddress, position, threadAddress, this, clickedMessageUri, clickedMessageRead, clickedMessageType, message));
        builder.setOnDismissListener(new MessageMenuDismissListener(this));
        try {
            builder.show();
        } catch (Exception ignored) {
        }

    }

    /**
     * Notifications count as on unless the normalized address maps to the ringtone value "off". A
     * missing key or a null map leaves them on. The drawer bell icon is updated to match on every
     * call.
     */
    private boolean isNotificationEnabled(String address) {

        boolean notificationEnabled = true;
        String normalizedAddress = settings.normalizeNumber(address);
        //notifications are disabled when the ringtone of the number is set to "off"
        HashMap<String, String> ringtones = settings.getCustomRingtones();
        if (ringtones != null && ringtones.containsKey(normalizedAddress)) {
            if (ringtones.get(normalizedAddress).equals("off")) {
                notificationEnabled = false;
            }
        }
        if (notificationEnabled) {
            navNotificationIcon.setImageResource(R.drawable.alarm_on);
        } else {
            navNotificationIcon.setImageResource(R.drawable.alarm_off);
        }
        return notificationEnabled;
    }

    @SuppressLint("SetTextI18n")
    private void updateRecipientUi(long threadId, String draft) {
        try {
            if (!TextUtils.isEmpty(draft)) {
                messageEditText.setText("" + draft);
            }
            if (threadId > 0) {
                selectedNameLayout.setVisibility(View.GONE);
                phoneTypeLayout.setVisibility(View.GONE);
            } else {
                // Clears the toolbar again and shows only a send-style navigation icon, a title
                // and the back box. The drawer is locked closed because there is no thread to
                // describe.
                toolbar.removeAllViews();
                toolbar.setNavigationIcon(android.R.drawable.ic_menu_send);
                findViewById(R.id.txtMenu).setVisibility(View.GONE);
                toolbar.setTitle(ChatUtils.getStringResource(R.string.create_new_message));
                toolbar.addView(withWord(arrowIcon, R.string.back));
                drawerLayout.setDrawerLockMode(android.support.v4.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (!TextUtils.isEmpty(recipientName)) {
                    showSelectedContacts();
                    phoneTypeLayout.setVisibility(View.GONE);
                    selectedNameLayout.setVisibility(View.VISIBLE);
                } else {
                    phoneTypeLayout.setVisibility(View.VISIBLE);
                    selectedNameLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("pppp", "Exception=>" + e);
        }
    }

    /**
     * Opens the per-number notification dialog. Its on/off row label is the opposite of the
     * current state: with notifications on it offers to disable them. The OK, toggle, default and
     * ringtone rows each get a listener holding this activity and the dialog, so they can close
     * it.
     */
    public void showNotificationDialog(String address) {
        final Dialog notificationDialog = new Dialog(G.currentActivity);
        notificationDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        notificationDialog.setContentView(R.layout.dialog_notification);
        notificationDialog.setCancelable(true);
        notificationDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        TextView txtOnOff = notificationDialog.findViewById(R.id.txtOnOff);
        TextView txtTitle = notificationDialog.findViewById(R.id.alertTitle);
        LinearLayout layoutOnOff = notificationDialog.findViewById(R.id.layout_on_off);
        LinearLayout layoutRingtone = notificationDialog.findViewById(R.id.layout_ringtone);
        LinearLayout layoutSetDefault = notificationDialog.findViewById(R.id.layout_set_default);
        //**************
        txtTitle.setText(ChatUtils.getStringResource(R.string.notification_ringtone));
        Button btnOk = notificationDialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new NotificationOkClickListener(this, notificationDialog));
        //***************
        if (isNotificationEnabled(address)) {
            txtOnOff.setText(ChatUtils.getStringResource(R.string.notification_disable));
        } else {
            txtOnOff.setText(ChatUtils.getStringResource(R.string.notification_enable));
        }
        layoutOnOff.setOnClickListener(new NotificationToggleClickListener(this, address, notificationDialog));
        layoutSetDefault.setOnClickListener(new DefaultNotificationClickListener(this, address, notificationDialog));
        layoutRingtone.setOnClickListener(new RingtoneClickListener(this, notificationDialog));
        notificationDialog.setOnDismissListener(new NotificationDismissListener(this));
        notificationDialog.show();
    }

    /**
     * Sends the typed text and refreshes the list. The send button is disabled for the whole call
     * and enabled again at the end. With showChooser it passes the job to an external app instead.
     * Otherwise it finds the recipients, saves a draft row, sends through SmsManager or the
     * reflected service, and reloads the messages. If the thread was new, or if chips were shown,
     * it reopens this screen on the resolved thread and finishes.
     */
    static void sendMessage(ChatActivity activity, boolean showChooser) {
        activity.sendButton.setEnabled(false);
        if (showChooser) {
            Log.e("pppp", "showChooser");
            // The built intent's data is then replaced with an smsto: URI for the default
            // recipient from settings, and the user chooses the app to send with.
            Intent intent = MainActivity.buildSendIntent(activity, activity.conversation.getAddress());
            intent.setData(Uri.parse("smsto:" + activity.settings.getDefaultRecipient(G.appContext, "")));
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.reply)));
        } else {
            try {
                // Keeps a copy of the text in preferences before sending, so it is stored even if
                // sending fails later.
                ChatUtils.accessStringPref("save", "backup_last_sms", activity.messageEditText.getText().toString());
            } catch (ActivityNotFoundException | NullPointerException e) {
                Log.e("pppp", "unable to launch sender app", e);
                Toast.makeText(activity, R.string.error_sending_failed, Toast.LENGTH_LONG).show();
            }
            Conversation conversation = activity.conversation;
            boolean hasRecipient;
            String recipients;
            // An open conversation supplies its address, and it must be longer than one character
            // to count. In new-message mode the chip numbers are joined with commas: "" plus "111"
            // gives "111", then "111,222". If there are no chips, the typed number field is used.
            if (conversation != null && conversation.getRecipients() != null) {
                recipients = activity.conversation.getAddress();
                hasRecipient = recipients.length() > 1;
            } else {
                Log.e("pppp", "no conversion mut check if user selected phone or not");
                activity.recipientIndex = 0;
                recipients = "";
                while (activity.recipientIndex < activity.selectedRecipients.size()) {
                    if (recipients.length() < 2) {
                        recipients = activity.selectedRecipients.get(activity.recipientIndex).phoneNumber;
                    } else {
                        recipients = recipients + "," + activity.selectedRecipients.get(activity.recipientIndex).phoneNumber;
                    }
                    activity.recipientIndex++;
                }
                if (recipients.length() < 1) {
                    recipients = activity.phoneEditText.getText().toString();
                }
                hasRecipient = recipients.length() > 0;
            }
            if (hasRecipient) {
                String text = activity.messageEditText.getText().toString().trim();
                // The draft row's id is used below as the delivery PendingIntent's request code,
                // so each message gets its own delivery intent.
                long messageId = MessageThreadHelper.saveDraft(activeSimSlot, text, recipients);
                ArrayList<PendingIntent> sentIntents = new ArrayList<>();
                try {
                    // From API 22 the manager is picked by subscription id, where slot 1 maps to
                    // index 0 of activeSubscriptionIds. An index with no entry throws, which lands
                    // in the catch below.
                    SmsManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                            ? SmsManager.getSmsManagerForSubscriptionId(activeSubscriptionIds.get(activeSimSlot - 1))
                            : SmsManager.getDefault();
                    ArrayList<String> parts = manager.divideMessage(text);
                    // A single sent intent carrying draftUri is created and handed to SmsReceiver,
                    // whatever the number of parts.
                    sentIntents.add(PendingIntent.getBroadcast(activity, 0,
                            new Intent("com.android.mms.transaction.MESSAGE_SENT", MessageThreadHelper.draftUri, activity,
                                    SmsReceiver.class), 0));
                    activity.messageEditText.setText("");
                    // A new thread's id is resolved from the joined recipients before reloading,
                    // so the list shows the conversation the message went to.
                    if (activity.threadId < 1L) {
                        activity.threadId = ChatUtils.getThreadIdByAddress(recipients);
                        activity.threadUri = Uri.parse("content://mms-sms/conversations/" + activity.threadId);
                    }
                    activity.loadMessages(MessageThreadHelper.queryMessages(activity.threadUri), null, null, null, null);
                    String personName = ChatUtils.getContactName(G.appContext, recipients);
                    // For several recipients, only the first name is kept for the delivery
                    // receiver.
                    if (personName.contains(",")) {
                        try {
                            personName = personName.split(",")[0];
                        } catch (Exception ignored) {
                        }
                    }
                    Intent deliverIntent = new Intent(activity, DeliverReceiver.class);
                    deliverIntent.putExtra("mySmsId", messageId);
                    deliverIntent.putExtra("personName", personName);
                    // FLAG_ONE_SHOT lets each delivery intent fire once.
                    PendingIntent broadcast = PendingIntent.getBroadcast(activity, (int) messageId, deliverIntent, PendingIntent.FLAG_ONE_SHOT);
                    ArrayList<PendingIntent> deliveryIntents = new ArrayList<>();
                    deliveryIntents.add(broadcast);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        manager.sendMultipartTextMessage(recipients, null, parts, sentIntents, deliveryIntents);
                    } else {
                        // Before API 22 the zero-based sim id, activeSimSlot minus one, goes to
                        // the reflection path.
                        sendMultipartSms(G.appContext, recipients, parts, sentIntents, deliveryIntents, activeSimSlot - 1);
                    }
                } catch (Exception e) {
                    Log.e("pppp", "unexpected error", e);
                    // report the failure through the sent intents
                    for (PendingIntent sentIntent : sentIntents) {
                        if (sentIntent != null) {
                            try {
                                sentIntent.send();
                            } catch (PendingIntent.CanceledException e2) {
                                Log.e("pppp", "unexpected error" + e2);
                            }
                        }
                    }
                }
                // Restarts this activity on the resolved thread URI and finishes this instance, so
                // the new screen loads as a normal thread.
                if (activity.threadId < 1L) {
                    activity.threadId = ChatUtils.getThreadIdByAddress(recipients);
                    activity.threadUri = Uri.parse("content://mms-sms/conversations/" + activity.threadId);
                    Log.i("pppp", "message sent uri thread_id_main=>" + activity.threadId + " recipient=>" + recipients);
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("ACTION", "");
                    intent.setData(activity.threadUri);
                    activity.startActivity(intent);
                    activity.finish();
                }
                if (activity.selectedNameLayout.getVisibility() == View.VISIBLE) {
                    activity.threadId = ChatUtils.getThreadIdByAddress(recipients);
                    activity.threadUri = Uri.parse("content://mms-sms/conversations/" + activity.threadId);
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("ACTION", "");
                    intent.setData(activity.threadUri);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                Toast.makeText(G.appContext, R.string.select_recipients, Toast.LENGTH_LONG).show();
            }
        }
        // Clears the stored draft for the static recipientAddress whether or not a recipient was
        // found.
        activity.handleLastDraft("clear", null, recipientAddress);
        activity.sendButton.setEnabled(true);
    }

    /**
     * Clears the list and refills it from the cursor. A null selectionType keeps every row, "date"
     * keeps rows between startDate and endDate, and "regex" keeps rows whose body contains
     * searchText. The cursor is closed afterwards. A new adapter is installed on each call. Then
     * the active SIM slot is set from the newest message, and the export and SIM controls are
     * refreshed. Any exception is logged, which can leave the list partly filled.
     */
    void loadMessages(Cursor cursor, String selectionType, String startDate, String endDate, String searchText) {
        try {
            messages.clear();
            mmsCount = smsCount = 0;

            while (cursor != null && cursor.moveToNext()) {
                ChatMessage message = ChatMessage.fromCursor(G.appContext, cursor, null);
                message.selected = false;
                if (selectionType == null) {
                    messages.add(message);
                    if (message.getType() != 128 && message.getType() != 2) {
                        smsCount++;
                    } else {
                        mmsCount++;
                    }
                } else {
                    if (selectionType.equals("date")) {
                        // The formatted timestamp is split at the first space into day and time.
                        // The message's own time, with ":00" added, is attached to all three
                        // strings. For a message at "D 14:30", the bounds become "start 14:30:00"
                        // and "end 14:30:00", so only the day part decides the result.
                        String dateText = ChatUtils.formatTimestamp("" + message.getDate());
                        String[] split = dateText.split(" ");
                        String date = split[0];
                        String time = split[1] + ":00";
                        if (isDateBetween(date + " " + time, startDate + " " + time, endDate + " " + time)) {
                            messages.add(message);
                            if (message.getType() != 128 && message.getType() != 2) {
                                smsCount++;
                            } else {
                                mmsCount++;
                            }
                        }
                    } else if (selectionType.equals("regex")) {
                        // Despite the "regex" label this is a plain substring test. Searching "ok"
                        // matches "book".
                        if (message.getBody().toString().contains(searchText)) {
                            messages.add(message);
                            if (message.getType() != 128 && message.getType() != 2) {
                                smsCount++;
                            } else {
                                mmsCount++;
                            }
                        }
                    }
                }
            }
            if (cursor != null) cursor.close();
            ChatListener clickListener = new ChatListener(this);
            // The adapter gets the note status for the first message's thread, or "check" when the
            // list is empty.
            chatAdapter = new ChatAdapter(this.messages, clickListener, messages.size() > 0 ? getNoteStatus(messages.get(0).getThreadId()) : "check");
            // Stacking from the end opens the list at its last item, which is the newest message.
            layoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(chatAdapter);
            chatAdapter.refresh();
            if (messages.size() > 0) {
                // Takes the newest message's SIM slot. With exactly one subscription it is forced
                // to 1. Otherwise it is clamped: 3 becomes 2, -1 becomes 1, and 0 is left as it
                // is.
                ChatActivity.activeSimSlot = messages.get(messages.size() - 1).getSimSlot();
                if (activeSubscriptionIds.size() == 1) {
                    activeSimSlot = 1;
                } else {
                    if (ChatActivity.activeSimSlot > 2) {
                        ChatActivity.activeSimSlot = 2;
                    }
                    if (ChatActivity.activeSimSlot < 0) {
                        activeSimSlot = 1;
                    }
                }
            }
            updateExportButton();
            updateSimOption();
        } catch (Exception e) {
            Log.e("pppp", "Exception message list" + e);
        }
    }

    /**
     * Opens a start-date dialog that writes its result to textView. Persian locales ("fa") get
     * their own layout and OK listener, and other locales use the platform DatePicker. The dialog
     * is laid out right-to-left whatever the locale.
     */
    void showDatePicker(final TextView textView) {
        startDateChosen = true;
        final Dialog dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_date);
        dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        final Button btnOk = dialog.findViewById(R.id.btnOk);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        TextView title = dialog.findViewById(R.id.txtTitle);
        title.setText(ChatUtils.getStringResource(R.string.select_start_date));
        LinearLayout layout_fa = dialog.findViewById(R.id.layout_fa);
        LinearLayout layout_en = dialog.findViewById(R.id.layout_en);
        if (G.locale.startsWith("fa")) {
            layout_fa.setVisibility(View.VISIBLE);
            layout_en.setVisibility(View.GONE);
            btnOk.setOnClickListener(new DateFaOkClickListener(this, dialog, textView));
        } else {
            layout_fa.setVisibility(View.GONE);
            layout_en.setVisibility(View.VISIBLE);
            DatePicker datePicker = dialog.findViewById(R.id.datePicker1);
            btnOk.setOnClickListener(new DateEnOkClickListener(this, datePicker, textView, dialog));
        }
        btnCancel.setOnClickListener(new DateCancelClickListener(this, dialog));
        dialog.setOnDismissListener(new DateDismissListener(this));
        dialog.show();
    }

    /**
     * Send a multipart text based sms through the telephony service of the given sim.
     *
     * @param context         context
     * @param destinationAddr the address to send the message to
     * @param texts           the parts that make up the message
     * @param sentIntents     PendingIntents for tracking if a message has been sent
     * @param deliveryIntents PendingIntents for tracking if a message has been delivered
     * @param simId           on which sim the sms should be sent (first sim is 0, second is 1)
     */
    public static void sendMultipartSms(Context context, String destinationAddr, ArrayList<String> texts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int simId) {
        try {
            sendMultipartViaService(context, simId, destinationAddr, null, texts, sentIntents, deliveryIntents);
        } catch (Exception e) {
            Log.e("pppp", "Exception:" + e.getMessage());
        }
    }

    /**
     * Calls sendMultipartText on a telephony binder looked up by name through ServiceManager and
     * ISms.Stub.asInterface, all by reflection. Sim 0 uses "isms", sim 1 uses "isms_msim", and any
     * other value is sent as sim 0. If that call throws, it retries once with "isms" for sim 0 or
     * "isms2" for sim 1. A second failure is only logged, so callers get no error.
     */
    public static void sendMultipartViaService(Context context, int simId, String destinationAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        String fallbackServiceName = "isms";
        String serviceName;
        if (simId == 0) {
            serviceName = "isms";
        } else if (simId == 1) {
            serviceName = "isms_msim";
        } else {
            serviceName = "isms";
            simId = 0;
        }
        try {
            Method getService = Class.forName("android.os.ServiceManager").getDeclaredMethod("getService", String.class);
            getService.setAccessible(true);
            Object binder = getService.invoke(null, serviceName);
            Method asInterface = Class.forName("com.android.internal.telephony.ISms$Stub").getDeclaredMethod("asInterface", IBinder.class);
            asInterface.setAccessible(true);
            Object service = asInterface.invoke(null, binder);
            // The arguments are the caller package, the destination, a null service-center
            // address, then the part, sent and delivery lists in that order.
            service.getClass().getMethod("sendMultipartText", String.class, String.class, String.class, List.class, List.class, List.class).invoke(service, context.getPackageName(), destinationAddr, scAddr, parts, sentIntents, deliveryIntents);
        } catch (Exception e) {
            Log.e("pppp", "sendMultipartTextSMS Exception:" + e.getMessage());
            try {
                if (simId != 0) {
                    if (simId != 1) {
                        Log.e("pppp", "can not get service which for sim '" + simId + "', only 0,1 accepted as values");
                        throw new Exception("can not get service which for sim '" + simId + "', only 0,1 accepted as values");
                    }
                    fallbackServiceName = "isms2";
                }
                Method getService = Class.forName("android.os.ServiceManager").getDeclaredMethod("getService", String.class);
                getService.setAccessible(true);
                Object binder = getService.invoke(null, fallbackServiceName);
                Method asInterface = Class.forName("com.android.internal.telephony.ISms$Stub").getDeclaredMethod("asInterface", IBinder.class);
                asInterface.setAccessible(true);
                Object service = asInterface.invoke(null, binder);
                service.getClass().getMethod("sendMultipartText", String.class, String.class, String.class, List.class, List.class, List.class).invoke(service, context.getPackageName(), destinationAddr, scAddr, parts, sentIntents, deliveryIntents);
            } catch (Exception e2) {
                Log.e("pppp", "sendMultipartTextSMS2 Exception :" + e2.getMessage());
            }
        }
    }

    /**
     * Decides what the adapter is told about notes for a thread. If more than 1440 minutes have
     * passed since the stored check time, or the stored note text contains "check", it stores the
     * current time and returns "check". When no time is stored the default 1440 is far in the
     * past, so the first call returns "check". Otherwise it returns the note text if it is longer
     * than one character, and "noting" if it is not.
     */
    private String getNoteStatus(long threadId) {
        long lastNoteCheck = ChatUtils.accessLongPref("read", "LAST_NOTE_CHECK_" + threadId, 1440L);
        long elapsedTime = System.currentTimeMillis() - lastNoteCheck;
        long elapsedMinutes = elapsedTime / 60000;
        String noteFor = ChatUtils.accessStringPref("read", "NOTE_FOR_" + threadId, "");
        boolean check = noteFor.contains("check");
        boolean noting = noteFor.length() > 1;
        boolean hasNote = !check & noting;
        // The single '|' evaluates both sides, so contains("check") is always computed. That has
        // no effect on the result.
        if (elapsedMinutes > 1440 | noteFor.contains("check")) {
            ChatUtils.accessLongPref("save", "LAST_NOTE_CHECK_" + threadId, System.currentTimeMillis());
            return "check";
        } else {
            return hasNote ? noteFor : "noting";
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }


}
