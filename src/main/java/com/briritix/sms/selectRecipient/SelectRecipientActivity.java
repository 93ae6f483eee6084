package com.briritix.sms.selectRecipient;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.widget.SearchView;

import com.briritix.sms.R;
import com.briritix.sms.global.BaseActivity;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Recipient picker with a searchable contact list. The selection passes through the private file
 * "selectedArrayList".
 */
public class SelectRecipientActivity extends BaseActivity {
    SearchView searchView;
    RecyclerView recyclerView;
    String draft;
    ArrayList<HashMap<String, String>> selectedContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_recipient);
        loadBackground();
        draft = getIntent().getStringExtra("draft");
        // start with no stored selection (ConfirmClickListener reads it back)
        try {
            // MODE_PRIVATE overwrites the file, so a selection left over from an earlier visit is
            // replaced by null.
            ObjectOutputStream objectStream = new ObjectOutputStream(openFileOutput("selectedArrayList", MODE_PRIVATE));
            objectStream.writeObject(null);
            objectStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        searchView = (SearchView) findViewById(R.id.searchView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        searchView.setOnClickListener(new SearchClickListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        findViewById(R.id.btnConfirm).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.btnCancel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.imgAction).setOnClickListener(new ActionClickListener(this));
        // An empty query lists every contact that has a phone number.
        applySearchQuery("");
    }

    // lists the contacts having a phone number whose name or number contains the query, one row (_id) per contact
    void applySearchQuery(String query) {
        String where = null;
        String[] whereArgs = null;
        if (query.length() > 0) {
            where = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ? OR " + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";
            // The query is passed as an argument rather than spliced into the SQL. Its own % and _
            // still act as LIKE wildcards.
            whereArgs = new String[]{"%" + query + "%", "%" + query + "%"};
        }
        // Returns one row per phone number, sorted by display name.
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, where, whereArgs,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
        HashSet<String> contactIds = new HashSet<>();
        while (phones != null && phones.moveToNext()) {
            // HashSet.add returns false for an id already seen. A contact with several numbers
            // therefore appears once, at its first, name-ordered position.
            if (contactIds.add(phones.getString(0)))
                contacts.addRow(new Object[]{phones.getString(0)});
        }
        // The provider query can return null, and then the list is empty.
        if (phones != null)
            phones.close();
        recyclerView.setAdapter(new ContactAdapter(this, contacts, where, query, new DefaultRecipientCallback(this), this));
    }

    // the action button switches the search field between the dial pad (to type a number) and text
    void onActionClick() {
        // Each click switches between the phone keypad and text input.
        boolean phoneInput = searchView.getInputType() == InputType.TYPE_CLASS_PHONE;
        searchView.setInputType(phoneInput ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_PHONE);
    }
}
