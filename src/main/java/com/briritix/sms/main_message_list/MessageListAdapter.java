/*
 * Binds cursor rows from the SMS provider to conversation rows in a RecyclerView. Each bind builds
 * a Conversation from the current cursor row, fills name, snippet, time and read state, picks
 * between a presence icon and a contact avatar, and attaches fresh click and long-click listeners.
 * The selection map is owned by the fragment and shared with those listeners, keyed by the
 * conversation's address, so checked rows survive rebinding and scrolling.
 */
package com.briritix.sms.main_message_list;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.controller.CircularTextView;
import com.briritix.sms.controller.CursorRecyclerAdapter;
import com.briritix.sms.global.G;
import app.data.model.contact.ContactInfo;

import java.util.HashMap;

public class MessageListAdapter extends CursorRecyclerAdapter
{
    /**
     * Shared with the fragment and the click listeners; a row counts as selected when its address
     * is a key here.
     */
    HashMap<String, Conversation> selectedItems;
    /**
     * Must be a SelectionHandler at runtime, since both click listeners cast it to reach the
     * fragment.
     */
    SelectionListener             selectionListener;

    public MessageListAdapter(Context context, Cursor cursor, String searchTag, String searchBy, SelectionListener selectionListener, HashMap<String, Conversation> selectedItems)
    {
        super(context, cursor, searchTag, searchBy);
        this.selectedItems = selectedItems;
        this.selectionListener = selectionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, Cursor cursor, String searchTag, String searchBy)
    {
        MessageViewHolder holder = (MessageViewHolder) baseHolder;
        int        position = cursor.getPosition();
        Conversation entry    = Conversation.fromCursor(G.appContext, cursor, false, false);
        ContactInfo contactInfo = entry.getRecipients();
        String       contactName = entry.getContactName();
        String       address     = entry.getAddress();

        // Visibility is set on every bind, in both directions, because recycled holders keep the
        // state of the row they showed before.
        holder.selectedIcon.setVisibility((selectedItems.containsKey(address) ? View.VISIBLE : View.GONE));
        holder.avatarView.setVisibility(View.VISIBLE);
        holder.nameText.setText(contactName);
        // The unread marker shows when read is 0; INVISIBLE rather than GONE keeps its space so
        // the row layout does not shift.
        holder.onlineLayout.setVisibility(entry.getRead() == 0 ? View.VISIBLE : View.INVISIBLE);
        String description = entry.getSnippet();


        // Rows without a text snippet show the MMS conversation string instead.
        description = (description == null ? "" + G.appContext.getString(R.string.mms_conversation) : description);
        holder.descriptionText.setText(description);
        long   timeInMillis = entry.getDate();
        // The timestamp is passed to the formatter as a decimal string of its millisecond value.
        String sendTime     = ChatUtils.formatMessageTime(timeInMillis + "", false);
        holder.dateText.setText(sendTime);
        // A positive presence status replaces the avatar with a system presence drawable and hides
        // the font icon; otherwise the avatar helper fills both views, also given the thread id as
        // text.
        if (contactInfo.getPresenceStatus() > 0)
        {
            int onlineIconId;
            switch (contactInfo.getPresenceStatus())
            {
                case ContactsContract.StatusUpdates.OFFLINE:
                    onlineIconId = android.R.drawable.presence_offline;
                    break;
                case ContactsContract.StatusUpdates.INVISIBLE:
                case ContactsContract.StatusUpdates.AWAY:
                case ContactsContract.StatusUpdates.IDLE:
                    onlineIconId = android.R.drawable.presence_away;
                    break;
                case ContactsContract.StatusUpdates.DO_NOT_DISTURB:
                    onlineIconId = android.R.drawable.presence_busy;
                    break;
                case ContactsContract.StatusUpdates.AVAILABLE:
                    onlineIconId = android.R.drawable.presence_online;
                    break;
                default:
                    onlineIconId = -1;
            }
            holder.avatarView.setImageResource(onlineIconId);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.fontIconView.setVisibility(View.GONE);
        }
        else
        {
            holder.avatarView.setVisibility(View.GONE);
            holder.fontIconView.setVisibility(View.VISIBLE);
            ChatUtils.bindContactAvatar(contactName, address, holder.avatarView, holder.fontIconView, contactInfo, entry.getThreadId()+"");
        }

        // Listeners are recreated on each bind so a recycled holder acts on the conversation it
        // now shows, not the one it was created for.
        holder.rootLayout.setOnLongClickListener(new EntryLongClickListener(this, address, entry, holder, position));
        holder.rootLayout.setOnClickListener(new EntryClickListener(this, address, holder, entry, position));
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView           nameText;
        public TextView           dateText;
        public TextView           descriptionText;
        LinearLayout              rootLayout;
        CircularTextView                fontIconView;
        ImageView                 avatarView;
        ImageView                 selectedIcon;
        LinearLayout              onlineLayout;


        /**
         * Looks up each child view once so binding avoids repeated findViewById calls.
         */
        public MessageViewHolder(View view)
        {
            super(view);

            nameText = (TextView) view.findViewById(R.id.txtName);
            dateText = (TextView) view.findViewById(R.id.txtDateTime);
            descriptionText = (TextView) view.findViewById(R.id.txtDescription);
            rootLayout = (LinearLayout) view.findViewById(R.id.layout_root);
            LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.content_main);
            fontIconView = (CircularTextView) view.findViewById(R.id.txtFontIcon);
            avatarView = (ImageView) view.findViewById(R.id.imgNavProfile);
            selectedIcon = (ImageView) view.findViewById(R.id.imgSelected);
            onlineLayout = (LinearLayout) view.findViewById(R.id.layout_online);


        }

        @Override
        public void onClick(View v)
        {


        }
    }

    /**
     * Declares no methods; it only types the handle that the click listeners cast to
     * SelectionHandler.
     */
    public interface SelectionListener
    {
    }
}
