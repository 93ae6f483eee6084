/*
 * Binds contact cursor rows into a RecyclerView and keeps a list of selected recipients. That list
 * is written to the app-private file "selectedArrayList" after each toggle, and
 * ConfirmClickListener reads it from there. Selection is keyed by cursor position, not contact id,
 * so each bind rebuilds a Contact and marks it selected if any stored entry has the same position
 * string. Tapping a row flips that Contact's flag, and updateSelection adds or removes entries
 * before saving the whole list.
 */
package com.briritix.sms.selectRecipient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.controller.CircularTextView;
import com.briritix.sms.controller.CursorRecyclerAdapter;
import com.briritix.sms.global.SmsApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactAdapter extends CursorRecyclerAdapter {
    final Activity activity;
    /**
     * Each entry maps contact_phone, contact_name and position (a decimal string) for one tapped
     * row; ConfirmClickListener reads the same keys.
     */
    ArrayList<HashMap<String, String>> selectedContacts = new ArrayList<>();
    int selectionMode = 1;

    public ContactAdapter(Context context, Cursor cursor, String query_part1, String query_part2, RecipientCallback callback, Activity activity) {
        super(context, cursor, query_part1, query_part2);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final Cursor cursor, String query_part1, String query_part2) {
        ContactViewHolder holder = (ContactViewHolder) viewHolder;
        // The position is captured as final so the click lambda below refers to this row even
        // after the cursor moves on.
        final int position = cursor.getPosition();

        Contact contact = Contact.fromCursor(SmsApplication.appContext, cursor);
        // |= keeps the flag set once any stored entry matches this position; entries for other
        // positions leave it unchanged.
        for (HashMap<String, String> pair : selectedContacts)
            contact.selected |= pair.get("position").equals("" + position);
        // phoneCount becomes the number of distinct numbers, e.g. two numbers show the name
        // followed by "  [2 ", the number label and " ]", while one shows only the name.
        contact.phoneCount = contact.phones.toArray(new String[contact.phones.size()]).length;
        if (contact.phoneCount > 1) {
            holder.nameView.setText(contact.displayName + "  [" + contact.phoneCount + " " + ChatUtils.getStringResource(R.string.number) + " ]");
        } else {
            holder.nameView.setText("" + contact.displayName);
        }
        holder.phoneView.setText("" + contact.phone);
        // Only the first character of the name is passed as the avatar letter, and an empty string
        // is used when no phone row supplied a name.
        String nameIcon = contact.displayName != null ? String.valueOf(contact.displayName.charAt(0)) : "";
        ChatUtils.bindContactAvatar(nameIcon, contact.phone, holder.avatarView, holder.iconView, null, contact.contactId);
        // The lambda captures this bind's Contact, so repeated taps toggle the same object until
        // the row is bound again.
        holder.rootLayout.setOnClickListener(view -> {
            contact.selected = !contact.selected;
            updateSelection(contact, position);
        });
    }

    /**
     * Selecting appends a new entry for the position, and deselecting removes every entry whose
     * position matches, so duplicates at one position are all dropped together.
     */
    private void updateSelection(Contact contact, int position) {

        HashMap<String, String> pair = new HashMap<>();
        if (contact.selected) {
            pair.put("contact_phone", contact.phone);
            pair.put("contact_name", contact.displayName);
            pair.put("position", "" + position);
            selectedContacts.add(pair);
        } else {
            for (int i = 0; i < selectedContacts.size(); i++) {
                if (selectedContacts.get(i).get("position").equals("" + position)) {
                    // Stepping i back after a removal makes the loop also check the element that
                    // shifted into index i.
                    selectedContacts.remove(i--);
                }
            }
        }
        // Persist the current selection so the confirm action can read it back
        try {
            // The file is rewritten in full on each toggle in MODE_PRIVATE; ArrayList and HashMap
            // are Serializable, so ObjectOutputStream can write the list.
            FileOutputStream fileStream = SmsApplication.appContext.openFileOutput("selectedArrayList", Context.MODE_PRIVATE);
            ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
            objectStream.writeObject(selectedContacts);
            objectStream.close();
            fileStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the views of one adapter_contact row so binding does not repeat findViewById.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup rootLayout;
        public TextView nameView;
        public TextView phoneView;
        CircularTextView iconView;
        ImageView avatarView;

        public ContactViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.layout_root);
            nameView = view.findViewById(R.id.txtName);
            phoneView = view.findViewById(R.id.txtPhone);
            iconView = view.findViewById(R.id.txtFontIcon);
            avatarView = view.findViewById(R.id.imgNavProfile);
        }
    }
}
