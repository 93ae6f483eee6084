/*
 * Shows one tab's conversation list. Without a search query, the list is threads filtered by the
 * sender numbers the settings hold for that group; with one, it is individual messages matching
 * the query. Each load closes the previous cursor, clears the selection and builds a new adapter
 * sharing this fragment's selection map; row listeners call back into updateSelectionBar and
 * openChat. The selected count is also persisted as an int preference so static callers can check
 * it, and voice search returns here through onActivityResult with request code 100.
 */
package com.briritix.sms.main_message_list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.sms.R;
import com.briritix.sms.back_process.SmsReceiver;
import com.briritix.sms.chat.ChatActivity;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.BaseFragment;
import com.briritix.sms.global.G;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MessageListFragment extends BaseFragment {
    LinearLayout      emptyView;
    RecyclerView      recyclerView;
    LinearLayoutManager layoutManager;
    String           searchQuery;
    String         groupName;
    LinearLayout     selectBar;
    LinearLayout     callLayout;
    TextView         selectCountView;
    ImageView        cancelSelectionButton;
    ImageView        setMessageTypeButton;
    ImageView        deleteMessageButton;
    /**
     * Owned here and handed to every adapter; loadMessages clears it in place so the same map
     * instance stays shared.
     */
    HashMap<String, Conversation> selectedItems = new HashMap<>();
    Cursor                        cursor        = null;
    /**
     * Set once a voice result arrives so the next onResume skips its reload.
     */
    boolean                       fromVoiceSearch = false;

    public static boolean hasSelectedItems()
    {
        // Reads the count persisted by updateSelectionBar, so it answers without a fragment
        // instance.
        int selectedItemCount = ChatUtils.accessIntPref("read", "SELECTED_ITEM_COUNT", 0);
        return selectedItemCount > 0;
    }

    @SuppressLint( "SetTextI18n" )
    void updateSelectionBar(int selectedItemCount)
    {
        // Persisting first keeps hasSelectedItems in step with the bar.
        ChatUtils.accessIntPref("save","SELECTED_ITEM_COUNT",selectedItemCount);
        // Calling is offered only for exactly one selection; with 2 or more the call layout hides.
        callLayout.setVisibility(selectedItemCount == 1 ? View.VISIBLE : View.GONE);
        // A count below 1 leaves selection mode: the main toolbar returns and the count text
        // clears.
        if (selectedItemCount < 1)
        {
            selectBar.setVisibility(View.GONE);
            MainActivity.toolbarLayout.setVisibility(View.VISIBLE);
            selectCountView.setText("");
        }
        else
        {
            selectBar.setVisibility(View.VISIBLE);
            MainActivity.toolbarLayout.setVisibility(View.GONE);
            selectCountView.setText(""+selectedItemCount);
        }
    }

    final void startVoiceSearch()
    {
        // set language
        Locale locale = new Locale(G.locale);
        // The default locale and the application resources are switched to G.locale before the
        // recognizer starts.
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;

        G.appContext.getResources()
            .updateConfiguration(config, G.appContext.getResources().getDisplayMetrics());
        Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, G.locale);
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.search));
        try
        {
            // Request code 100 is the value onActivityResult checks.
            startActivityForResult(speechIntent, 100, null);
        }
        catch (ActivityNotFoundException e)
        {
            // Devices without a speech recognizer throw here; the user gets a short error toast
            // instead.
            Toast.makeText(G.appContext, getString(R.string.error), Toast.LENGTH_SHORT)
                .show();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // After a voice result the reload is skipped, since it would use the searchQuery field,
        // which the voice path never sets.
        if (!fromVoiceSearch)
            loadMessages(searchQuery, groupName);

        // Both listeners are re-registered on every resume with a fresh instance bound to this
        // fragment.
        SmsReceiver.setSmsReceivedListener(new SmsReceivedListener(this));
        settings.setListener(new DataChangeListener(this));
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            String folderName = settings.getFolders(false).get(bundle.getInt("fPosition", 0)).type;
            // The group name comes from the arguments with an empty default; newInstance always
            // sets it.
            groupName = bundle.getString("group", "");
        }

        String[] searchGroupChoices            = new String[4];
                 searchGroupChoices[0] = getString(R.string.call);
                 searchGroupChoices[1] = getString(R.string.delete_thread);

                 searchGroupChoices[3] = getString(R.string.set_message_typ);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The cursor stays open for the adapter until the fragment is destroyed.
        if (cursor != null)
            cursor.close();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }


    public static MessageListFragment newInstance(int position, String groupName)
    {
        MessageListFragment fragment = new MessageListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("fPosition", position);
        // Concatenation turns a null group name into the text "null" rather than storing null.
        arguments.putString("group", ""+groupName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_global,
                                       container, false);

        emptyView = (LinearLayout) rootView.findViewById(R.id.layout_no_data);
        LinearLayout loadingView = (LinearLayout) rootView.findViewById(R.id.layout_loading_a);
        TextView     emptyText   = (TextView) rootView.findViewById(R.id.txtNoData);
                     selectBar   = (LinearLayout) rootView.findViewById(R.id.layoutSelectBar);
                     callLayout  = (LinearLayout) rootView.findViewById(R.id.layoutCall);
                     selectCountView = (TextView) rootView.findViewById(R.id.txtSelectCount);
        cancelSelectionButton = (ImageView) rootView.findViewById(R.id.imgCancelSelection);
        setMessageTypeButton  = (ImageView) rootView.findViewById(R.id.imgSetMessageType);
        deleteMessageButton   = (ImageView) rootView.findViewById(R.id.imgDeleteMessage);
                 recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
                 layoutManager = new LinearLayoutManager(G.appContext );
                 layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                 recyclerView.setLayoutManager(layoutManager);

        // Selection bar actions and the activity's shared search and voice controls are wired to
        // listener objects holding this fragment.
        callLayout.setOnClickListener(new CallClickListener(this));

        deleteMessageButton.setOnClickListener(new DeleteClickListener(this));

        setMessageTypeButton.setOnClickListener(new MessageTypeClickListener(this));

        cancelSelectionButton.setOnClickListener(new CancelSelectionClickListener(this));

        // MainActivity's static searchView and voiceSearchButton must already exist, and each
        // fragment that builds its view replaces their listeners.
        MainActivity.searchView.setOnClickListener(new SearchViewClickListener(this));

        MainActivity.searchView.setOnQueryTextListener(new SearchQueryListener(this));

        MainActivity.voiceSearchButton.setOnClickListener(new VoiceSearchClickListener(this));

        return rootView;
    }



    void loadMessages(String searchText, String groupName)
    {
        // A new adapter starts with no selection, so the persisted count, the map and the bar are
        // all reset first.
        ChatUtils.accessIntPref("save", "SELECTED_ITEM_COUNT", 0);
        selectedItems.clear();
        updateSelectionBar(0);
        selectBar.setVisibility(View.GONE);
        MainActivity.toolbarLayout.setVisibility(View.VISIBLE);
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
            cursor = null;
        }

        ChatUtils.saveTabPosition(groupName, settings);
        Uri messageUri = Uri.parse("content://sms");
        // Search needs at least 2 characters; a 1-character query falls through to the group
        // listing. Matching rows are single messages: the text abc becomes the pattern %abc%,
        // tested against both address and body.
        if (searchText != null && searchText.length() > 1)
        {
            String where =  "address  LIKE ? OR body LIKE  ?  ";
            String[] whereArgs = new String[] { "%" + searchText + "%", "%" + searchText + "%" };
            cursor = G.appContext.getContentResolver().query(messageUri, Conversation.messageColumns, where, whereArgs, "date DESC");
        }
        else
        {
            // Stores 0 in the int preference keyed by this group's name before listing it.
            ChatUtils.accessIntPref("save", groupName, 0);

            // Each clause ends with ') GROUP BY (thread_id', leaving its parentheses unbalanced,
            // so it only forms valid SQL once the provider wraps the selection in parentheses,
            // giving one row per thread. A null number list becomes "()", so NOT IN () keeps every
            // thread and IN () keeps none.
            String numbers = "", where;
            // Group names are compared with localized string resources, so the group name must
            // hold the translated text.
            if (groupName.equals(ChatUtils.getStringResource(R.string.message_mim_normal)))
            {
                ChatUtils.accessIntPref("save", ChatUtils.getStringResource((R.string.message_mim_normal)), 0);
                numbers = settings.getNonNormalNumbersSql();
                where = "LOWER(trim(REPLACE(address, ' ', '')))  NOT IN " + (numbers == null ? "()" : numbers) + ") GROUP BY (thread_id";
            }
            else if (groupName.equals(ChatUtils.getStringResource(R.string.message_mim_all)))
            {
                // The all group leaves out only numbers of the spam type.
                numbers = settings.getNumbersSqlForType( ChatUtils.getStringResource(R.string.message_mim_spam));
                where = "LOWER(trim(REPLACE(address, ' ', '')))   NOT IN "  +  (numbers == null ? "()" : numbers) + ") GROUP BY (thread_id";
            }
            else
            {
                // Any other group keeps only addresses among the numbers listed for its own type.
                numbers = (groupName.length() > 1 ? settings.getNumbersSqlForType(groupName) : "");
                where = "LOWER(trim(REPLACE(address, ' ', '')))   IN " + (numbers == null ? "()" : numbers) + ") GROUP BY (thread_id";
            }

            // The grouped query uses threadColumns, unlike the search path, and NOCASE collation
            // is appended to the clause's tail.
            cursor = G.appContext.getContentResolver().query(messageUri, Conversation.threadColumns, where + " COLLATE NOCASE ", null, "date DESC");



        }


        MessageListAdapter adapter = new MessageListAdapter(G.appContext, cursor,
                groupName, searchText, new SelectionHandler(this), selectedItems);
        recyclerView.setAdapter(adapter);

        // The task is posted to the view's message queue, so it runs after this method returns.
        recyclerView.post(new AdapterAttachedTask(this, adapter));
        // A null cursor from the provider counts as 0 rows for the empty-state helper.
        int datasourceCount = (cursor != null ? cursor.getCount() : 0);
        ChatUtils.setEmptyState(emptyView, recyclerView, ChatUtils.getStringResource(R.string.no_data), datasourceCount);
    }


    public void openChat(Conversation entry)
    {
        // The address is formatted up front but saved as the tab position only once the chat has
        // started.
        String formattedAddress = Conversation.formatAddress(entry.getAddress());
        Uri uri = entry.getThreadUri();

        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.setData(uri);
        try
        {
            startActivity(intent, null);
            // The host activity and G.currentActivity are finished only after startActivity
            // succeeds; on ActivityNotFoundException the error is logged and the list stays open.
            getActivity().finish();
            G.currentActivity.finish();
            ChatUtils.saveTabPosition(formattedAddress, settings);
        }
        catch (ActivityNotFoundException ex)
        {
            Log.e("pppp", "error launching intent: " + intent.getAction() + ", " + intent.getData());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only results for request code 100 with RESULT_OK and data are handled; the first entry
        // is the recognizer's best match.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && null != data)
        {
            fromVoiceSearch = true;
            ArrayList<String> recognizedText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String            searchQuery    = recognizedText.get(0);
            MainActivity.searchView.setIconified(false);
            // The query is placed in the expanded search view without submitting it.
            MainActivity.searchView.setQuery(searchQuery, false);
            // The voice-search reset task runs 10,000 ms later on this thread's Handler.
            new Handler().postDelayed(new VoiceSearchResetTask(this), 10000);
        }
    }

    public void showDeleteConfirmation(final HashMap<String, Conversation> conversations)
    {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getActivity());
        deleteDialog.setTitle(ChatUtils.getStringResource(R.string.delete_thread));
        deleteDialog.setMessage(R.string.delete_confirm_question);
        deleteDialog.setNegativeButton(R.string.cancel, null);
        // The positive button hands the map to DeleteListener; cancel has no listener and only
        // dismisses.
        deleteDialog.setPositiveButton(R.string.confirm, new DeleteListener(this, conversations));
        deleteDialog.show();
    }

}
