package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import app.category.FolderItem;

import com.briritix.sms.R;
import com.briritix.sms.chat.PhoneTypesListener;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;
import com.briritix.sms.main_message_list.Conversation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

public class SmsSettings {
    public static SmsSettings instance;
    private SharedPreferences prefs;
    private Gson gson;
    private PhoneTypesListener listener;
    SharedPreferences.Editor editor;
    int phoneLengthWithPlus = -1;
    int phoneLength = -1;

    public SmsSettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        gson = new Gson();
    }

    public static SmsSettings getInstance(Context context) {
        if (instance == null)
            instance = new SmsSettings(context);

        return instance;
    }


    private void savePhoneTypes(String json) {
        editor.remove("phone_type_list");
        editor.putString("phone_type_list", json);
        editor.apply();

        //=======================
        if (listener != null)
            listener.refresh(null, false);
    }

    /**
     * Without a stored "FOLDERS" list the six default folders are rebuilt on every call and are
     * not saved, so they persist only once saveFolders stores a list. Stored order is normal,
     * bank, other, ads, spam, all; all=true returns it reversed.
     */
    public ArrayList<FolderItem> getFolders(boolean all) {
        ArrayList<FolderItem> folders = null;
        try {
            folders = new ArrayList<>();
            String foldersJson = prefs.getString("FOLDERS", null);
            Type typeToken = new FolderListType().getType();
            if (foldersJson == null) {
                FolderItem item = new FolderItem();
                item.title = ChatUtils.getStringResource(R.string.chat_list);
                // The "@noRegex" prefix marks text matched without a pattern, as useRegex=false
                // also says. The Arabic comma "،" becomes "," so both comma forms read the same.
                item.regex = "@noRegex" + ChatUtils.getStringResource(R.string.normal_message_description).toLowerCase().replace("،", ",");
                item.type = ChatUtils.getStringResource(R.string.message_mim_normal);
                item.useRegex = false;
                item.custom = false;
                item.enabled = true;
                folders.add(item);


                item = new FolderItem();
                item.title = ChatUtils.getStringResource(R.string.bank);
                item.regex = ChatUtils.getStringResource(R.string.bank_regex);
                item.type = ChatUtils.getStringResource(R.string.message_mim_bank);
                item.useRegex = true;
                item.custom = false;
                item.enabled = true;
                folders.add(item);


                item = new FolderItem();
                item.title = ChatUtils.getStringResource(R.string.other_message_group);
                item.regex = "@noRegex" + ChatUtils.getStringResource(R.string.other_regex);
                item.type = ChatUtils.getStringResource(R.string.message_mim_other);
                item.useRegex = false;
                item.custom = false;
                item.enabled = true;
                folders.add(item);

                item = new FolderItem();
                item.title = ChatUtils.getStringResource(R.string.ads);
                item.regex = ChatUtils.getStringResource(R.string.ads_regex);
                item.type = ChatUtils.getStringResource(R.string.message_mim_ads);
                item.useRegex = true;
                item.custom = false;
                item.enabled = true;
                folders.add(item);


                item = new FolderItem();
                item.title = ChatUtils.getStringResource(R.string.spam);
                item.regex = "@noRegex" + ChatUtils.getStringResource(R.string.blocked_message_description);
                item.type = ChatUtils.getStringResource(R.string.message_mim_spam);
                item.useRegex = false;
                item.custom = false;
                item.enabled = true;
                folders.add(item);


                item = new FolderItem();
                item.title = ChatUtils.getStringResource(R.string.message_all);
                item.regex = "@noRegex" + ChatUtils.getStringResource(R.string.all_message_description);
                item.type = ChatUtils.getStringResource(R.string.message_mim_all);
                item.useRegex = false;
                item.custom = false;
                // The "all" folder is the only default that starts disabled.
                item.enabled = false;
                folders.add(item);


            } else
                folders = gson.fromJson(foldersJson, typeToken);


            if (all)
                Collections.reverse(folders);
        } catch (Exception e) {
            Log.i("pppp", "getAllFoldersList=>Exception " + e.getMessage());
            // a stored list that can't be read: the default folders, as when none is stored
            if (prefs.getString("FOLDERS", null) == null)
                return null;
            // commit writes the removal before the retry, so the retry finds no key and builds the
            // defaults. If that also throws, the null branch above ends the recursion.
            editor.remove("FOLDERS").commit();
            return getFolders(all);
        }

        return folders;
    }


    public String getNonNormalNumbersSql() {
        String normal = ChatUtils.getStringResource(R.string.message_mim_normal);
        ArrayList<String> numbers = new ArrayList<>();
        HashMap<String, String> map = getPhoneTypes();

        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {

                String phone = entry.getKey().trim();

                if (!entry.getValue().equals(normal))
                    numbers.add(DatabaseUtils.sqlEscapeString(phone));
            }
        }
        // The list is rendered as an SQL IN-list: ['a', 'b'] becomes ('a', 'b'). An empty map
        // gives "()". sqlEscapeString quotes each number and doubles any quote inside it.
        return numbers.toString().replace("[", "(").replace("]", ")").trim();
    }


    public String getNumbersSqlForType(String type) {
        HashMap<String, String> map = getPhoneTypes();
        ArrayList<String> numbers = new ArrayList<>();

        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {

                String phone = entry.getKey().trim();

                if (entry.getValue().equals(type))
                    numbers.add(DatabaseUtils.sqlEscapeString(phone));
            }
        }
        return numbers.toString().replace("[", "(").replace("]", ")").trim();
    }


    public int getUnreadCount(String phone) {
        return prefs.getInt("unread_" + phone, 0);
    }

    public boolean isSpam(String phone) {
        phone = normalizeNumber(phone);
        String SPAM = ChatUtils.getStringResource(R.string.message_mim_spam);
        HashMap<String, String> map = getPhoneTypes();
        if (map == null || map.size() < 1)
            map = new HashMap<>();

        //==========filter spams
        HashMap<String, String> spamMap = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (v.equals(SPAM))
                spamMap.put(k, v);
        }


        // The lookup is exact on the normalized form. Keys are stored normalized by setPhoneType,
        // toggleSpam and assignPhoneType, so only that form matches.
        return spamMap.containsKey(phone);
    }

    public boolean isPersonPhone(String phone) {
        phone = normalizeNumber(phone);
        String prefixes = ChatUtils.getStringResource(R.string.person_phone_numbers).trim().toLowerCase();
        String[] prefixList = prefixes.split(",");

        int len = phone.length();

        // -1: not read from preferences yet, -2: lengths not computed yet
        if (phoneLengthWithPlus == -1 || phoneLength == -1) {
            phoneLengthWithPlus = prefs.getInt("PHONE_LENGTH_WITH_PLUS", -2);
            phoneLength = prefs.getInt("PHONE_LENGTH_WITH_ZERO", -2);
        } else if (phoneLengthWithPlus == -2 || phoneLength == -2) {
            // The lengths are computed only on a call after the one that found -2 stored. A stored
            // -3 (no single length) fails the > 4 checks below, so the prefix rule decides.
            instance.updatePhoneLengths();
            phoneLengthWithPlus = prefs.getInt("PHONE_LENGTH_WITH_PLUS", 0);
            phoneLength = prefs.getInt("PHONE_LENGTH_WITH_ZERO", 0);
        }

        //-------with +
        if (phone.startsWith("+") && phoneLengthWithPlus > 4)
            return len == phoneLengthWithPlus;


        //--------with 0
        if (phone.startsWith("0") && phoneLength > 4) {
            return len == phoneLength;
        }

        //-------un-sure person phone
        for (String s : prefixList) {
            if (phone.startsWith(s))
                if (phone.length() > 8 && phone.length() < 15 && !phone.matches(".*[a-z].*"))
                    return true;
        }
        return false;
    }

    public String normalizeNumber(String phone) {
        // Removes only ASCII spaces and lowercases, e.g. " +1 23 " becomes "+123". Every map key
        // and lookup goes through this.
        return phone.trim().trim().replace(" ", "").toLowerCase();
    }

    public void backupUnreadCount(String phone) {
        editor.putInt("unread_" + phone, prefs.getInt("unread_" + phone, 0));
        editor.commit();
    }

    public void toggleSpam(String phone) {
        phone = normalizeNumber(phone);
        HashMap<String, String> map = getPhoneTypes();
        if (map == null)
            map = new HashMap<>();
        // Unmarking sets the number to the normal type instead of removing it, which also keeps it
        // out of getNonNormalNumbersSql.
        if (isSpam(phone))
            map.put(phone, ChatUtils.getStringResource(R.string.message_mim_normal));
        else
            map.put(phone, ChatUtils.getStringResource(R.string.message_mim_spam));

        savePhoneTypes(gson.toJson(map));
    }

    public void setListener(PhoneTypesListener listener) {
        this.listener = listener;
    }

    public void saveFolders(ArrayList<FolderItem> folders) {
        //save folder list
        editor.remove("FOLDERS");
        String foldersJson = gson.toJson(folders);
        editor.putString("FOLDERS", foldersJson);
        editor.apply();
    }


    public ArrayList<FolderItem> getEnabledFolders(boolean all) {
        ArrayList<FolderItem> enabledList = new ArrayList<>();
        ArrayList<FolderItem> allFolders = getFolders(all);
        for (int i = 0; i < allFolders.size(); i++) {
            FolderItem item = allFolders.get(i);
            if (item.enabled)
                enabledList.add(item);
        }
        // getFolders(true) already reversed the list, so this second reverse returns the enabled
        // folders in stored order.
        if (all)
            Collections.reverse(enabledList);

        // With nothing enabled, a disabled "all" folder is returned, so the list is never empty.
        if (enabledList.size() < 1) {
            FolderItem item = new FolderItem();
            item.title = ChatUtils.getStringResource(R.string.message_all);
            item.regex = "@noRegex" + ChatUtils.getStringResource(R.string.all_message_description);
            item.type = ChatUtils.getStringResource(R.string.message_mim_all);
            item.useRegex = false;
            item.custom = false;
            item.enabled = false;
            enabledList.add(item);
        }
        return enabledList;
    }


    public void updatePhoneLengths() {
        try {
            List<Integer> lengthListWithPlus = new ArrayList<>();
            List<Integer> lengthList = new ArrayList<>();

            // The selection text adds GROUP BY address and the sort text adds "limit 3", so at
            // most three recent distinct sent addresses starting with "+" are read.
            Cursor cursor = G.appContext.getContentResolver().query(Uri.parse("content://sms/sent"),
                    Conversation.threadColumns, "address LIKE '+%' ) GROUP BY (address", null, "date desc limit 3");

            int startingLen = 0;
            while (cursor != null && cursor.moveToNext()) {
                String address = cursor.getString(cursor.getColumnIndex("address"));
                address = instance.normalizeNumber(address);
                // A length is recorded only when it differs from the previous row's. For example,
                // 13,13,13 gives [13] and 13,12 gives [13, 12]. Only a single entry counts as a
                // learned length.
                if (startingLen != address.length()) {
                    startingLen = address.length();
                    lengthListWithPlus.add(address.length());
                }
            }
            if (cursor != null) cursor.close();

            startingLen = 0;
            cursor = G.appContext.getContentResolver().query(Uri.parse("content://sms/sent"),
                    Conversation.threadColumns, "address LIKE '0%' ) GROUP BY (address", null, "date desc limit 3");
            while (cursor != null && cursor.moveToNext()) {
                String address = cursor.getString(cursor.getColumnIndex("address"));
                address = instance.normalizeNumber(address);
                if (startingLen != address.length()) {
                    startingLen = address.length();
                    lengthList.add(address.length());
                }
            }
            if (cursor != null)
                cursor.close();


            //----------if only one length was found, store it
            //----------if not, store -3
            if (lengthListWithPlus.size() == 1) {
                editor.putInt("PHONE_LENGTH_WITH_PLUS", lengthListWithPlus.get(0));
                editor.apply();
                Log.i("pppp", "------------PHONE_LENGTH_WITH_PLUS-----" + lengthListWithPlus.get(0));
            } else {
                editor.putInt("PHONE_LENGTH_WITH_PLUS", -3);
                editor.apply();
            }

            //----------if only one length was found, store it
            //----------if not, store -3
            if (lengthList.size() == 1) {
                editor.putInt("PHONE_LENGTH_WITH_ZERO", lengthList.get(0));
                editor.apply();
                Log.i("pppp", "--------------PHONE_LENGTH_WITH_ZERO-----" + lengthList.get(0));
            } else {
                editor.putInt("PHONE_LENGTH_WITH_ZERO", -3);
                editor.apply();
            }


        } catch (Exception e) {
            Log.i("pppp", "Exception getPersonPhoneLength " + e.getMessage());
            editor.putInt("PHONE_LENGTH_WITH_ZERO", -3);
            editor.putInt("PHONE_LENGTH_WITH_PLUS", -3);
            editor.apply();
        }


    }


    public Uri getRingtoneUri(String address) {
        address = normalizeNumber(address);
        String defVal = prefs.getString("receive_sound", null);
        String normalizedPhone = normalizeNumber(address);
        String sound = null;
        HashMap<String, String> map = getCustomRingtones();
        if (map != null && map.containsKey(normalizedPhone))
            sound = map.get(normalizedPhone);

        // A per-number "off" means silent (null). Otherwise the per-number sound is used, then the
        // "receive_sound" preference, then the system notification sound.
        if (sound != null && sound.length() >= 2) {
            if (sound.equals("off"))
                return null;
            else
                return Uri.parse(sound);
        } else if (defVal != null && defVal.length() > 2)
            return Uri.parse(defVal);
        else
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    }


    public void assignPhoneType(HashMap<String, Conversation> numbers, String type) {
        //-------get phone types list
        HashMap<String, String> phoneTypes = getPhoneTypes();
        if (phoneTypes == null)
            phoneTypes = new HashMap<>();

        //------------------
        for (Map.Entry conv : numbers.entrySet()) {
            // Only the keys are used; the Conversation values are ignored. All numbers are saved
            // in one write.
            String phone = normalizeNumber((String) conv.getKey());
            phoneTypes.put(phone, type);
        }

        //--------------
        String phoneType_json = gson.toJson(phoneTypes);
        savePhoneTypes(phoneType_json);
    }

    public String getPhoneType(String origNumber) {
        String number = normalizeNumber(origNumber);

        String type = null;
        HashMap<String, String> map = getPhoneTypes();
        if (map == null)
            return null;

        if (map.containsKey(number)) {
            type = map.get(number);
        }

        return type;
    }


    public HashMap<String, String> getCustomRingtones() {
        String kv_list = prefs.getString("CUSTOM_RINGTONE_LIST", null);
        Type type_k_v = new RingtoneMapType().getType();
        // Gson returns null when nothing is stored, so callers must handle null.
        HashMap<String, String> map = gson.fromJson(kv_list, type_k_v);
        return map;
    }


    public void setCustomRingtone(String phone, String ringtone) {
        phone = normalizeNumber(phone);
        HashMap<String, String> map = getCustomRingtones();
        if (map == null)
            map = new HashMap<>();
        // A null ringtone drops the entry, so getRingtoneUri falls back to the default sound.
        if (ringtone == null)
            map.remove(phone);
        else
            map.put(phone, ringtone);
        String kv_list = gson.toJson(map);
        editor.remove("CUSTOM_RINGTONE_LIST");
        editor.putString("CUSTOM_RINGTONE_LIST", kv_list);
        editor.apply();
    }

    public String applyRegexReplacements(Context context, String body) {
        // Pairs regex1..3 / replace1..3 run in order, each on the previous output. "$n" in a
        // replacement refers to a captured group.
        for (int i = 1; i <= 3; i++) {
            try {
                String regex = prefs.getString("regex" + i, null);
                if (!TextUtils.isEmpty(regex)) {
                    body = body.replaceAll(regex, prefs.getString("replace" + i, ""));
                }
            } catch (PatternSyntaxException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        return body;
    }


    public HashMap<String, String> getPhoneTypes() {
        String phoneType_json = prefs.getString("phone_type_list", null);
        Type type_k_v = new PhoneTypeMapType().getType();
        // Null when no types are stored, as with getCustomRingtones.
        HashMap<String, String> map = gson.fromJson(phoneType_json, type_k_v);
        return map;
    }

    public void removePhoneTypesByValue(String type) {
        HashMap<String, String> map = getPhoneTypes();
        if (null == map)
            map = new HashMap<>();

        HashMap<String, String> finalMap = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            // Every number with this type is dropped, not only one.
            if (!v.equals(type))
                finalMap.put(k, v);
        }
        savePhoneTypes(gson.toJson(finalMap));
    }

    public void setPhoneType(String phone, String selectedType) {
        phone = normalizeNumber(phone);
        HashMap<String, String> map = getPhoneTypes();
        if (map == null)
            map = new HashMap<>();
        map.put(phone, selectedType);
        String phoneType_json = gson.toJson(map);
        savePhoneTypes(phoneType_json);
    }

    // the number of the "reply with" chooser (ChatActivity.sendMessage), defaultValue when none is stored
    public String getDefaultRecipient(Context context, String defaultValue) {
        // Stored as given, with no normalization.
        return prefs.getString("default_recipient", defaultValue);
    }
}
