/*
 * Static helpers for an SMS chat app. They cover Gregorian and Persian date text, relative
 * message-time labels, digit-script conversion, locale selection, content-provider lookups of
 * contacts and threads, avatar binding, typed preference access, a free-use purchase gate,
 * background bitmaps, an Excel export task and a host-resolution check. Most methods share state
 * held in G: appContext, preferences and preferencesEditor, locale and currentActivity. Several
 * methods branch on G.locale being "fa" or "fa_ir", so it should be set first, through
 * applyLayoutDirection or setLanguage. getTodayDate, formatDate and shiftDate read
 * PersianCalendar's static year, month and day right after a constructor or setter call, so no
 * other PersianCalendar call may run in between.
 */
package com.briritix.sms.command;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.ca;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jxl.write.biff.RowsExceededException;
import jxl.write.biff.WritableWorkbookImpl;

import com.briritix.sms.R;
import com.briritix.sms.chat.ChatMessage;
import com.briritix.sms.controller.CircularTextView;
import com.briritix.sms.controller.PersianCalendar;
import com.briritix.sms.global.G;
import com.briritix.sms.global.PermissionRequester;
import com.briritix.sms.voice.VoiceRecord;
import app.common.util.helper.AppHelper;
import app.category.FolderItem;
import app.settings.SmsSettings;
import app.data.model.contact.ContactInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ChatUtils {

    public static Map<String, VoiceRecord> voiceMap;
    static Dialog alertDialog;

    /**
     * Returns the date held in PersianCalendar's static fields as "yyyy-MM-dd"; with year 2024,
     * month 5 and day 9 the result is "2024-05-09".
     */
    public static String getTodayDate() {
        String date = "";
        // the constructor fills the static date fields with today's date
        new PersianCalendar();
        date = PersianCalendar.year + "";
        String month = PersianCalendar.month + "";
        String day = PersianCalendar.day + "";

        // Any one-character value gets a leading zero, so "5" becomes "05" while "12" stays as it
        // is; this keeps the text the same width for the string comparisons in formatMessageTime.
        month = (month.length() <= 1) ? "0" + month : month;
        day = (day.length() <= 1) ? "0" + day : day;

        date += "-" + month + "-" + day;
        return date;
    }

    /**
     * Hides the soft keyboard for the activity's window. Any exception is swallowed, so callers
     * get no sign of failure.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            // Check if no view has focus:
            View fView = activity.getCurrentFocus();
            // With nothing focused, a new unattached View stands in so fView is never null when
            // its window token is read.
            if (fView == null)
                fView = new View(activity);

            inputMethodManager.hideSoftInputFromWindow(fView.getWindowToken(), 0);
        } catch (Exception ee) {
        }
    }

    /**
     * Maps a text index to a color from the array resource named "mdcolor", found by name at
     * runtime. "+" signs are stripped first, so "+7" reads entry 7. Grey 0xFF888888 is returned
     * when the array does not exist, the text is not a whole number, or reading the entry throws.
     */
    public static int getMaterialColor(String idColor) {
        final int defaultColor = 0xFF888888;
        String fix = idColor.replace("+", "");
        int mdcoloransId = G.appContext.getResources().getIdentifier("mdcolor",
                "array", G.appContext.getPackageName());
        int color = defaultColor;
        // getIdentifier returns 0 when no resource of that name and type exists, and then the grey
        // default is kept.
        if ((mdcoloransId != 0) & (fix != null)) {
            try {
                int colorIndex = Integer.parseInt(fix);
                TypedArray colors = G.appContext.getResources().obtainTypedArray(
                        mdcoloransId);
                color = colors.getColor(colorIndex, defaultColor);
                // Hands the TypedArray back to the framework once the single color has been read.
                colors.recycle();
            } catch (Exception e) {
            }
        }
        return color;
    }

    /**
     * Asking PackageManager for the package's info is the test; NameNotFoundException means it is
     * not installed, and false is returned after the stack trace is printed.
     */
    public static boolean isPackageInstalled(String packagename) {
        PackageManager pm = G.appContext.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when the file existed and File.delete reported success. A missing file
     * returns false, and so does any exception, which is logged.
     */
    public static boolean deleteVoiceFile(String path) {
        boolean deleted = false;
        try {

            File removeVoice = new File(path);
            if (removeVoice.exists()) {

                deleted = removeVoice.delete();
            }
        } catch (Exception e) {
            Log.i("removeVoice =>", "removeVoice error=>" + e);
        }

        return deleted;
    }

    /**
     * Switches the application resources to the given language code, such as "fa". Later lookups
     * through G.appContext, including getStringResource, then resolve in that language.
     */
    public static void applyLocale(String local) {
        Locale locale = new Locale(local);
        Resources resources = G.appContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();

        conf.locale = locale;
        // On API 17 and above setLocale is also called; older versions rely on the locale field
        // assigned just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        }
        resources.updateConfiguration(conf, dm);
    }

    /**
     * Turns a millisecond epoch string, such as a 13-digit value, into "yyyy-MM-dd HH:mm" in the
     * device's default time zone. Text that does not parse as a long, or any other failure, is
     * returned unchanged, so callers can pass already formatted dates through.
     */
    public static String formatTimestamp(String mTimestamp) {
        try {
            Long millis = Long.parseLong(mTimestamp);
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();
            /* date formatter in local timezone */
            cal.setTimeZone(tz);
            cal.setTimeInMillis(millis);
            mTimestamp = DateFormat.format("yyyy-MM-dd HH:mm", cal).toString();
        } catch (Exception e) {
        }

        return mTimestamp;
    }

    /**
     * Looks the string up through G.appContext, so the result follows whatever locale applyLocale
     * last set.
     */
    public static String getStringResource(int id) {
        return G.appContext.getResources().getString(id);
    }

    /**
     * Shows a colored letter avatar and swaps in the contact's photo when one exists. Prefixing
     * with "" turns a null name or address into the text "null" before trim is called.
     */
    public static void bindContactAvatar(String displayName, String address, ImageView imgAvatar, CircularTextView tvMaxiAvatar, ContactInfo contactInfo, String contactId) {

        address = "" + address;
        displayName = "" + displayName;
        String number = address.trim().replace("+", "");
        displayName = displayName.trim();
        String initials = "";
        try {
            // Takes the first character of the first word of the name. With an empty name it takes
            // the first two digits of the number, separated by a space, so "+98912" gives "9 8". A
            // number shorter than two characters throws, and initials stays "".
            initials = displayName.trim().length() > 0 ? String.valueOf(displayName.trim().split(" ")[0].charAt(0)) : String.valueOf(number.charAt(0)) + " " + String.valueOf(number.charAt(1));
        } catch (Exception e) {

        }
        int alphabetColor = 0;
        // The literal address "app" gets a fixed blue-grey. Any other address is colored by its
        // last character as an index into getMaterialColor, so the same number always gets the
        // same color: "...4567" uses entry 7, and a non-digit last character gets grey.
        if (number.equals("app")) {
            alphabetColor = Color.parseColor("#607d8b");
        } else {
            try {
                String numberOnly = String.valueOf(number.replace("+", "").trim());
                alphabetColor = ChatUtils.getMaterialColor(numberOnly.substring(numberOnly.length() - 1));
            } catch (Exception e) {
            }

        }

        // The letter avatar is shown first as the default; the photo branch below may replace it.
        if (tvMaxiAvatar != null) {
            imgAvatar.setVisibility(View.GONE);
            tvMaxiAvatar.setVisibility(View.VISIBLE);
            tvMaxiAvatar.setText("" + initials);
            tvMaxiAvatar.setSolidColor(alphabetColor);
        }

        // The photo lookup runs only when there is an image view, a ContactInfo, and a contact id
        // of at least two characters.
        if (imgAvatar != null && contactInfo != null && contactId != null && contactId.length() > 1) {
            Context context = G.appContext;
            Uri photoUri = null;
            try {
                Cursor cursor = null;
                // Asks the contacts Data table for photo-type rows of this contact; the id is
                // inserted into the selection text as it stands.
                if (!String.valueOf(contactId).equals("0"))
                    cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                            null,
                            ContactsContract.Data.CONTACT_ID + "=" + String.valueOf(contactId) + " AND "
                                    + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'",

                            null,
                            null);
                if (cursor != null) {
                    // One photo row is enough to build the contact's "photo" sub-URI. A
                    // non-numeric contactId makes Long.parseLong throw, so photoUri stays null and
                    // the letter avatar remains.
                    if (cursor.moveToFirst()) {
                        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                        photoUri = Uri.withAppendedPath(contactUri, "photo");
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The image replaces the letter avatar only when a photo URI was built.
            if (photoUri != null) {
                // open image view with set data uri
                imgAvatar.setImageURI(photoUri);
                tvMaxiAvatar.setVisibility(View.GONE);
                imgAvatar.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * Only for the Persian locale, splits the date on "/" or otherwise on "-" into year, month and
     * day and passes them to formatDate with the same mode. In other locales, or when parsing
     * fails, the trimmed input comes back unchanged.
     */
    public static String toLocalDate(String mode, String gregorianDate) {
        String date = gregorianDate.trim();
        if (G.locale.toLowerCase().equals("fa") || G.locale.toLowerCase().equals("fa_ir")) {
            try {
                String[] splitVal = date.contains("/") ? date.split("/") : date.split("-");
                date = formatDate(mode, Integer.parseInt(splitVal[0]), Integer.parseInt(splitVal[1]), Integer.parseInt(splitVal[2]));
            } catch (Exception e) {
                Log.i("pppp", "Exception spiltDate mc=>" + e);
            }
        }
        return date;
    }

    /**
     * Finds the SMS thread for an address. Returns -1 for an empty address or when no row matches,
     * and otherwise the thread_id of the first row the provider returns.
     */
    public static int getThreadIdByAddress(String address) {
        if (TextUtils.isEmpty(address))
            return -1;
        // Persian digits are made ASCII first because the stored addresses are compared as text.
        String englishAddress = persianToEnglishDigits(address);
        int thread_id = -1;
        // The "%" prefix in the LIKE pattern matches any stored address that ends with this one,
        // so a number saved with a country code still matches a local form. No sort order is
        // given, so which matching row comes first is up to the provider.
        Cursor cursor = G.appContext.getContentResolver().query(Uri.parse("content://sms"), new String[]{"thread_id"}, "address like ?", new String[]{"%" + englishAddress}, null);
        if (cursor.moveToFirst()) {
            thread_id = cursor.getInt(0);
        }
        cursor.close();
        // Try one more time .....................................
        if (thread_id < 1) {
            // Strips separators and keeps at most the last seven characters; "0912 345-6789"
            // becomes "09123456789" and then "3456789". A value of six characters or fewer is used
            // whole.
            String shortAddress = englishAddress.replaceAll("[-()/ ]", "");
            if (shortAddress.length() > 6) shortAddress = shortAddress.substring(shortAddress.length() - 7);
            cursor = G.appContext.getContentResolver().query(Uri.parse("content://sms"), new String[]{"thread_id"}, "address like ?", new String[]{"%" + shortAddress}, null);
            if (cursor.moveToFirst()) {
                thread_id = cursor.getInt(0);
            } else {
                thread_id = -1;
            }
            cursor.close();
        }
        if (!cursor.isClosed())
            cursor.close();
        return thread_id;
    }

    /**
     * Replaces each Persian digit with its ASCII digit and leaves every other character as it is.
     */
    public static String persianToEnglishDigits(String value) {
        String result = value
                .replace("۰", "0")
                .replace("۱", "1")
                .replace("۲", "2")
                .replace("۳", "3")
                .replace("۴", "4")
                .replace("۵", "5")
                .replace("۶", "6")
                .replace("۷", "7")
                .replace("۸", "8")
                .replace("۹", "9");
        return result;
    }

    /**
     * Reloads G.locale from the "local" preference, falling back to G.resolveLocale, even when
     * activity is null. It then sets the decor view to right-to-left for locales starting with
     * "fa" or "ar".
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void applyLayoutDirection(Activity activity) {
        G.locale = accessStringPref("read", "local", "" + G.resolveLocale(G.appContext));
        if (activity != null && (G.locale.toLowerCase().startsWith("fa")
                || G.locale.toLowerCase().startsWith("fa_ir") || G.locale.startsWith("ar"))) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
    }

    /**
     * Saves the chosen language text, then maps it to a locale code, stores the code under "local"
     * and applies it. Matching compares the start of "language/local" with the part before "/" of
     * each localized language-name resource; for a resource reading "X/Y" only "X" is compared.
     * The first matching branch wins, so the order of the branches matters.
     */
    public static void setLanguage(String language, String local) {
        accessStringPref("save", "language", language + "/" + local);
        G.locale = accessStringPref("read", "local", "" + G.resolveLocale(G.appContext));
        // A null language falls back to the English name resource, which then normally matches the
        // English branch below.
        if (language == null) {
            language = ChatUtils.getStringResource(R.string.s_english);
            local = ChatUtils.getStringResource(R.string.s_english);
        }
        String setLanguageStr = language + "/" + local;
        // Because this is a prefix test, a language name that is also the start of a longer name
        // would be claimed by whichever branch comes first.
        if (setLanguageStr.startsWith(getStringResource(R.string.s_afrikaans).split("/")[0])) {
            G.locale = "af";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_arabic).split("/")[0])) {
            G.locale = "ar";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_azerbaijani).split("/")[0])
                || setLanguageStr.startsWith("Azeri Turkish")) {
            G.locale = "az";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_bulgarian).split("/")[0])) {
            G.locale = "bg";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_catalan).split("/")[0])) {
            G.locale = "ca";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_chinese_simplified).split("/")[0])
                || setLanguageStr.startsWith("Chinese")) {
            G.locale = "zh";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_chinese_traditional).split("/")[0])
                || setLanguageStr.startsWith("Chinese")) {
            G.locale = "zh";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_croatian).split("/")[0])) {
            G.locale = "hr";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_czech).split("/")[0])) {
            G.locale = "cs";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_danish).split("/")[0])) {
            G.locale = "da";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_dutch).split("/")[0])) {
            G.locale = "nl";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_english).split("/")[0])) {
            G.locale = "en";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_finnish).split("/")[0])) {
            G.locale = "fi";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_french).split("/")[0])) {
            G.locale = "fr";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_german).split("/")[0])) {
            G.locale = "de";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_greek).split("/")[0])) {
            G.locale = "el";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_hebrew).split("/")[0])) {
            // "iw" is Java's legacy code for Hebrew, which java.util.Locale uses for this
            // language.
            G.locale = "iw";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_hindi).split("/")[0])) {
            G.locale = "hi";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_hungarian).split("/")[0])) {
            G.locale = "hu";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_indonesian).split("/")[0])) {
            // "in" is Java's legacy code for Indonesian, in line with the "iw" choice above.
            G.locale = "in";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_italian).split("/")[0])) {
            G.locale = "it";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_japanese).split("/")[0])) {
            G.locale = "ja";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_korean).split("/")[0])) {
            G.locale = "ko";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_latvian).split("/")[0])) {
            G.locale = "lv";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_lithuanian).split("/")[0])) {
            G.locale = "lt";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_norwegian).split("/")[0])) {
            G.locale = "nb";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_persian).split("/")[0])) {
            G.locale = "fa";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_polish).split("/")[0])) {
            G.locale = "pl";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_portuguese).split("/")[0])) {
            G.locale = "pt";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_romanian).split("/")[0])) {
            G.locale = "ro";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_russian).split("/")[0])) {
            G.locale = "ru";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_serbian).split("/")[0])) {
            G.locale = "sr";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_slovak).split("/")[0])) {
            G.locale = "sk";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_slovenian).split("/")[0])) {
            G.locale = "sl";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_spanish).split("/")[0])) {
            G.locale = "es";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_swedish).split("/")[0])) {
            G.locale = "sv";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_thai).split("/")[0])) {
            G.locale = "th";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_turkish).split("/")[0])) {
            G.locale = "tr";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_ukrainian).split("/")[0])) {
            G.locale = "uk";
            accessStringPref("save", "local", G.locale);
        } else if (setLanguageStr.startsWith(getStringResource(R.string.s_vietnamese).split("/")[0])) {
            G.locale = "vi";
            accessStringPref("save", "local", G.locale);
        } else {
            G.locale = "en";
            accessStringPref("save", "local", G.locale);
        }
        // Applying the stored code at the end makes string resources follow the new choice at
        // once.
        applyLocale(G.locale);
    }

    /**
     * Returns the name of the SMS column that holds a SIM slot, caching it in the "smsSlotKey"
     * preference. If nothing is cached, or the cached text is "null", it inspects the newest SMS
     * row and stores either the found column or "not_support". An exception returns whatever had
     * been found so far, possibly null.
     */
    public static String detectSmsSlotKey() {
        String detectedKey = null;
        try {
            String key = G.preferences.getString("smsSlotKey", null);
            if (key == null || G.preferences.getString("smsSlotKey", "null").equals("null")) {
                Uri smsUri = Uri.parse("content://sms");
                Cursor cursor = G.appContext.getContentResolver()
                        .query(smsUri, null, null, null, "date DESC LIMIT 1");
                detectedKey = findSimSlotColumn(cursor);
                if (detectedKey == null) {
                    detectedKey = "not_support";
                }

                G.preferencesEditor.putString("smsSlotKey", "" + detectedKey);
                G.preferencesEditor.commit();
            } else detectedKey = key;

        } catch (Exception e) {
        }
        return detectedKey;
    }

    /**
     * Builds "yyyy-MM-dd" text. In Persian locales, mode "read" loads a Gregorian date and reads
     * the result through the calendar's getters; any other mode loads a Persian date and reads
     * PersianCalendar's static fields. In other locales the numbers are only zero-padded, so
     * (2024, 5, 9) becomes "2024-05-09".
     */
    public static String formatDate(String mode, int year, int month, int day) {
        PersianCalendar calendar = new PersianCalendar();
        if (G.locale.toLowerCase().equals("fa") || G.locale.toLowerCase().equals("fa_ir")) {
            String yearText = "", monthText = "", dayText = "";
            if (mode.equals("read")) {
                calendar.setFromGregorian(year, month, day);
                yearText = calendar.getYear() + "";
                monthText = calendar.getMonth() + "";
                dayText = calendar.getDay() + "";
            } else {
                calendar.setFromPersian(year, month, day);
                yearText = PersianCalendar.year + "";
                monthText = PersianCalendar.month + "";
                dayText = PersianCalendar.day + "";
            }
            monthText = (monthText.length() <= 1) ? "0" + monthText : monthText;
            dayText = (dayText.length() <= 1) ? "0" + dayText : dayText;
            return yearText + "-" + monthText + "-" + dayText;
        } else {
            String yearText = "" + year, monthText = "" + month, dayText = "" + day;
            monthText = (monthText.length() <= 1) ? "0" + monthText : monthText;
            dayText = (dayText.length() <= 1) ? "0" + dayText : dayText;
            return yearText + "-" + monthText + "-" + dayText;
        }
    }

    /**
     * sample of date format is
     * 2014-08-25
     */
    public static String shiftDate(String basicDate, int amount, String direction) {
        // Parses a "yyyy-MM-dd" date, loads it as Gregorian, and moves it back by amount days for
        // "previous" or forward for any other direction. The result is taken from
        // PersianCalendar's static fields after the shift. Bad input is returned unchanged; for
        // example, amount 7 with "previous" gives the date one week before.
        try {
            String[] basicDateSplit = basicDate.split("-");
            int year = Integer.parseInt(basicDateSplit[0]);
            int month = Integer.parseInt(basicDateSplit[1]);
            int day = Integer.parseInt(basicDateSplit[2]);

            PersianCalendar calendar = new PersianCalendar();
            calendar.setFromGregorian(year, month, day);
            if (direction.equals("previous")) {
                calendar.subtractDays(amount);// prev
            } else {
                calendar.addDays(amount);// next
            }
            String yearText;
            String monthText;
            String dayText;
            yearText = PersianCalendar.year + "";
            monthText = PersianCalendar.month + "";
            dayText = PersianCalendar.day + "";
            monthText = (monthText.length() <= 1) ? "0" + monthText : monthText;
            dayText = (dayText.length() <= 1) ? "0" + dayText : dayText;
            basicDate = yearText + "-" + monthText + "-" + dayText;
        } catch (Exception e) {
        }
        return "" + basicDate;
    }


    /**
     * sample value is 1468666318584
     */
    public static String formatMessageTime(String mTimestamp, boolean menu) {
        // Input longer than 11 characters is treated as epoch milliseconds and formatted first.
        // Shorter input must already read like "yyyy-MM-dd HH:mm".
        if (mTimestamp.length() > 11) {
            mTimestamp = formatTimestamp(mTimestamp);
        }
        String dateAll = "";
        String date = persianToEnglishDigits(mTimestamp);
        String time = "";
        String weekdayName = "";

        // "Today" comes from getTodayDate and is compared as text with the message date, so both
        // must use the same padded format.
        String nowDate = getTodayDate();
        // stays the raw timestamp when it can't be parsed
        String yesterdayDate = mTimestamp;
        boolean isLastWeek;
        try {
            String dateTimeParts[] = mTimestamp.split(" ");
            date = persianToEnglishDigits(dateTimeParts[0]);
            String time24 = persianToEnglishDigits(dateTimeParts[1]);
            String timeSplit[] = time24.split(":");
            int hour = Integer.parseInt(timeSplit[0]);
            String minDigit = timeSplit[1];
            int min = Integer.parseInt(minDigit);
            // Converts to 12-hour time with 12 in place of 0, so hour 0 and hour 12 both show
            // "12". For example, "13:05" becomes "01:05" followed by the pm resource string.
            time = (hour % 12 == 0 ? 12 : hour % 12) + "";
            time = time.length() == 1 ? "0" + time : time;

            minDigit = (min + "").length() == 1 ? "0" + min : "" + min;
            String am_pm = (hour >= 12) ? ChatUtils.getStringResource(R.string.pm)
                    : ChatUtils.getStringResource(R.string.am);
            time += ":" + minDigit + " " + am_pm;

            String hourPrefix = "";

            hourPrefix = (timeSplit[0].startsWith("0")) ? timeSplit[0].substring(1) : timeSplit[0];

            // Yesterday and the date one week back are both derived from today through shiftDate.
            yesterdayDate = shiftDate(nowDate, 1, "previous");
            String oneWeekPrev = shiftDate(nowDate, 7, "previous");

            String dateTime = date + " " + time24;
            String weekAgoDateTime = oneWeekPrev + " " + time24;

            // The message counts as within the last week when its date-time is later than the same
            // clock time seven days ago, that is, when compareDateTimes returns "a".
            isLastWeek = (compareDateTimes(dateTime, weekAgoDateTime).equals("a")) ? true : false;
            try {
                String[] dateSplit = date.split("-");
                int year = Integer.parseInt(dateSplit[0]);
                int month = Integer.parseInt(dateSplit[1]);
                int day = Integer.parseInt(dateSplit[2]);

                // The weekday name comes from the Gregorian date. If this fails, weekdayName stays
                // "" and a last-week label is just a space and the time.
                PersianCalendar calendar = new PersianCalendar();
                calendar.setFromGregorian(year, month, day);
                weekdayName = calendar.getWeekdayName();
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // If the timestamp cannot be split into date and time, the week test is false and the
            // label falls through to the raw date text.
            isLastWeek = false;
        }

        // Checks run in order: today gives the time alone, yesterday gives the yesterday string
        // plus the time, within a week gives the weekday plus the time, and anything older gives
        // the date.
        dateAll = (nowDate.equals(date)) ? time
                : (date.equals(yesterdayDate)) ? getStringResource(R.string.yesterday) + " " + time
                : (isLastWeek) ? weekdayName + " " + time
                : date;

        // Persian locales use the same order, except that older messages show the date converted
        // by toLocalDate.
        if (G.locale.toLowerCase().equals("fa") || G.locale.toLowerCase().equals("fa_ir")) {
            dateAll = (nowDate.equals(date)) ? time
                    : (date.equals(yesterdayDate)) ? getStringResource(R.string.yesterday) + " " + time
                    : (isLastWeek) ? weekdayName + " " + time
                    : toLocalDate("read", date);
        }
        // Menu mode ignores the relative labels and always shows the time followed by the full
        // date.
        if (menu) {
            dateAll = time + " " + ((G.locale.toLowerCase().equals("fa") || G.locale.toLowerCase().equals("fa_ir")) ? toLocalDate("read", date) : date);
        }

        // For Persian and Arabic locales the digits become Persian digits; dashes are swapped for
        // slashes in every locale below.
        if (G.locale.toLowerCase().equals("fa") || G.locale.toLowerCase().equals("fa_ir") | G.locale.equals("ar")) {
            dateAll = englishToPersianDigits(dateAll.replace("-", "/"));
        }
        dateAll = dateAll.replace("-", "/");
        return dateAll;
    }

    /**
     * Compares two date-times such as
     * "2014-08-25 12:50"
     * "2014-08-13 12:50"
     *
     * @param previousDateTime
     * @param nextDateTime
     * @return a if the first date is later than the second
     * <p/>
     * b if the first date is earlier than the second
     * <p/>
     * e if the two dates are equal
     * <p/>
     * n if a date can't be parsed
     * <p/>
     * null if a date string is too short
     */
    public static String compareDateTimes(String previousDateTime, String nextDateTime) {
        // Both strings must be longer than three characters. Otherwise the result is the
        // four-letter text "null", not a null reference.
        boolean isExist = (previousDateTime.length() > 3) & (nextDateTime.length() > 3);
        String result = "null";
        if (isExist) {
            result = "n";
            // Both strings are parsed with the same pattern in the default zone, so only their
            // relative order affects the result; a parse error leaves "n".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date dateOne;
            Date dateTwo;
            try {
                dateOne = sdf.parse(previousDateTime);
                dateTwo = sdf.parse(nextDateTime);
                if (dateOne.compareTo(dateTwo) > 0) {

                    result = "a";
                } else if (dateOne.compareTo(dateTwo) < 0) {

                    result = "b";
                } else if (dateOne.compareTo(dateTwo) == 0) {

                    result = "e";
                }
            } catch (Exception e) {
                Log.i("DATE=>", "Exception" + e);
            }
        }

        return result;
    }

    /**
     * Reverse of persianToEnglishDigits; a null input gives "" instead of throwing.
     */
    public static String englishToPersianDigits(String value) {
        if (value == null) value = "";
        String result = value
                .replace("0", "۰")
                .replace("1", "۱")
                .replace("2", "۲")
                .replace("3", "۳")
                .replace("4", "۴")
                .replace("5", "۵")
                .replace("6", "۶")
                .replace("7", "۷")
                .replace("8", "۸")
                .replace("9", "۹");
        return result;
    }

    /**
     * Shows the empty-state layout and hides the list when cursorLength is below 1, and does the
     * reverse otherwise. The switch happens once per TextView child, so a layout with no TextView
     * child is never toggled. Exceptions are swallowed.
     */
    public static void setEmptyState(LinearLayout emptyLayout, View lstView, String emptyMessage, int cursorLength) {
        try {
            int childCount = emptyLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = emptyLayout.getChildAt(i);
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    if (cursorLength < 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        lstView.setVisibility(View.GONE);

                        // On the empty branch each TextView child gets the message text.
                        tv.setText("" + emptyMessage);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        lstView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests GET_ACCOUNTS on the current activity and always returns "" at once. The outcome
     * reaches the caller only through AccountsPermissionCallback, which receives the context and
     * the call tag.
     */
    public static String requestAccountsPermission(final Context context, final String call) {
        String result = "";
        String[] permissions = new String[]{android.Manifest.permission.GET_ACCOUNTS};
        PermissionRequester requester = new PermissionRequester();
        requester.requestPermissions(G.currentActivity, permissions,
                new AccountsPermissionCallback(context, call));
        return result;
    }

    /**
     * Looks up a contact name for a phone number. If nothing is found the phone text is returned
     * unchanged. On API 24 and above, when the contact id has more than one character, the result
     * is "<name>,<id>", for example "<name>,42"; the default id "0" never adds the suffix.
     */
    public static String getContactName(final Context context, String phone) {
        String name = phone;
        String id = "0";
        try {
            Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
            String[] projection = new String[]{PhoneLookup.DISPLAY_NAME};
            // PhoneLookup.CONTACT_ID is available only from API 24, so older versions request the
            // display name alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                projection = new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup.CONTACT_ID};
            }
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // this is one way and other way is trim number to last 6 digit and compare
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) cursor.close();
                String shortPhone = phone.replaceAll("[-()/ ]", "");
                // The retry strips separators and keeps only the last six characters. It is a
                // looser match than the seven characters used by getThreadIdByAddress.
                if (shortPhone.length() > 6) shortPhone = shortPhone.substring(shortPhone.length() - 6);
                uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(shortPhone));
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
            }
            // Both lookups yielding no cursor returns the phone as the name.
            if (cursor == null) return name;
            try {
                if (cursor.moveToFirst()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        id = cursor.getString(cursor.getColumnIndex(PhoneLookup.CONTACT_ID));
                    }
                    name = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
                }
            } finally {
                // The cursor is closed even when reading a column throws; the outer catch then
                // logs the error and returns what was gathered so far.
                cursor.close();
            }

        } catch (Exception e) {
            Log.i("pppp", "get contact Error=>" + e);
        }
        if (id.length() > 1) return name + "," + id;
        else return name;
    }

    /**
     * Scans the cursor's columns for names containing "slot" or "sim" in any case and reads each
     * one's value in the first row. A column qualifies when that value is shorter than three
     * characters, such as "1". Later qualifying columns overwrite earlier ones, so the last one
     * wins. The cursor is closed, and a null cursor or an empty table gives null.
     */
    public static String findSimSlotColumn(Cursor cursor) {
        String key = null;
        try {

            for (String name : cursor.getColumnNames()) {

                // The non-short-circuit "&" calls moveToFirst for every column; an empty cursor
                // makes it false, so no column qualifies.
                if (cursor.moveToFirst()
                        & (name.toLowerCase().contains("slot") | name.toLowerCase().contains("sim"))) {
                    try {
                        // A null value makes length() throw; that column is logged and skipped.
                        String columnData = cursor.getString(cursor.getColumnIndexOrThrow(name));
                        if (columnData.length() < 3) {
                            key = name;
                        }
                    } catch (Exception ex) {
                        Log.i("pppp", "Exception=>" + ex);
                    }
                }
            }
            if (!cursor.isClosed())
                cursor.close();
        } catch (Exception e) {
        }
        return key;
    }

    /**
     * Mode "read" returns the stored int or the default. Any other mode stores defaultVal, commits
     * at once and returns it. Mode matching is case-sensitive.
     */
    public static int accessIntPref(String mode, String key, int defaultVal) {
        if (mode.equals("read"))
            return G.preferences.getInt(key, defaultVal);
        else {
            G.preferencesEditor.putInt(key, defaultVal);
            G.preferencesEditor.commit();
            return defaultVal;
        }
    }

    /**
     * Same read-or-save contract as accessIntPref, for strings; setLanguage and
     * applyLayoutDirection depend on it for the "local" and "language" keys.
     */
    public static String accessStringPref(String mode, String key, String defaultVal) {
        if (mode.equals("read"))
            return G.preferences.getString(key, defaultVal);
        else {
            G.preferencesEditor.putString(key, defaultVal);
            G.preferencesEditor.commit();
            return defaultVal;
        }
    }

    /**
     * Same read-or-save contract as accessIntPref, for longs.
     */
    public static long accessLongPref(String mode, String key, long defaultVal) {
        if (mode.equals("read"))
            return G.preferences.getLong(key, defaultVal);
        else {
            G.preferencesEditor.putLong(key, defaultVal);
            G.preferencesEditor.commit();
            return defaultVal;
        }
    }

    /**
     * Same read-or-save contract as accessIntPref, for booleans.
     */
    public static boolean accessBooleanPref(String mode, String key, boolean defaultVal) {
        if (mode.equals("read"))
            return G.preferences.getBoolean(key, defaultVal);
        else {
            G.preferencesEditor.putBoolean(key, defaultVal);
            G.preferencesEditor.commit();
            return defaultVal;
        }
    }

    /**
     * Stores under "tabPosition" the index of the first enabled folder whose type equals value.
     * The index counts within getEnabledFolders(false); with no match the earlier value stays.
     */
    public static void saveTabPosition(String value, SmsSettings smsSettings) {
        ArrayList<FolderItem> viewMessageTypes = smsSettings.getEnabledFolders(false);
        for (int i = 0; i < viewMessageTypes.size(); i++)
            if (viewMessageTypes.get(i).type.equals(value)) {
                accessIntPref("save", "tabPosition", i);
                break;
            }
    }

    /**
     * Decides whether a paid option may be used. The golden flag always allows it. Otherwise one
     * "freeTest" counter, starting at 1 and shared by all options, allows use while it is at most
     * maxCount and grows by 1 per allowed use. Names in neither list keep the default type 1, and
     * both switch cases apply the same rules.
     */
    public static boolean checkPurchaseAllowed(String optionName, boolean showDialog, int maxCount) {

        if (G.preferences.getBoolean(G.keyActiveGolden, false)) return true;
        List<String> needBuyOptions = new ArrayList<>();
        needBuyOptions.add(G.optionTab);
        needBuyOptions.add(G.optionCustomizeNotification);
        needBuyOptions.add(G.optionUseReadyLibel);
        needBuyOptions.add(G.optionCreatePassword);
        needBuyOptions.add(G.optionSaveCustomLibel);
        needBuyOptions.add(G.optionCustomFont);
        needBuyOptions.add(G.optionManageBackAccounts);

        List<String> allOptions = new ArrayList<>();
        allOptions.add(G.optionAddNote);
        allOptions.add(G.optionTab);
        allOptions.add(G.optionCustomizeNotification);
        allOptions.add(G.optionUseReadyLibel);
        allOptions.add(G.optionExportExcel);
        allOptions.add(G.optionCreatePassword);
        allOptions.add(G.optionSaveCustomLibel);
        allOptions.add(G.optionBackup);
        allOptions.add(G.optionCustomFont);
        allOptions.add(G.optionManageBackAccounts);
        allOptions.add(G.optionReminder);
        allOptions.add(G.optionDivert);
        allOptions.add(G.optionRecorder);
        allOptions.add(G.optionAnsweringMachine);
        allOptions.add(G.optionManageFolders);

        int optionType = 1;
        if (needBuyOptions.contains(optionName)) optionType = 1;
        else if (allOptions.contains(optionName)) optionType = 2;

        int freeTest = ChatUtils.accessIntPref("read", "freeTest", 1);
        int onAdFailedToLoad = ChatUtils.accessIntPref("read", "onAdFailedToLoad", 0);
        // When buying is forced (the default), usage past the limit shows the buy dialog and is
        // refused. With maxCount 3, calls at counter values 1, 2 and 3 pass and the fourth is
        // refused.
        if (accessBooleanPref("read", "force_to_buy", true)) {
            switch (optionType) {
                case 1:
                    if (freeTest <= maxCount) {
                        accessIntPref("save", "freeTest", freeTest + 1);
                        return true;
                    } else {
                        if (G.preferences.getBoolean(G.keyActiveGolden, false))
                            return true;
                        showBuyDialog(showDialog);

                        return false;
                    }
                case 2:
                    if (freeTest <= maxCount) {
                        accessIntPref("save", "freeTest", freeTest + 1);
                        return true;
                    } else {
                        if (G.preferences.getBoolean(G.keyActiveGolden, false))
                            return true;
                        showBuyDialog(showDialog);
                        return false;
                    }
            }
        } else {
            // at least 10 free uses when buying isn't forced
            maxCount = (maxCount < 10) ? 10 : maxCount;
            switch (optionType) {
                case 1:
                    // Past the limit, use is refused only when the stored onAdFailedToLoad count
                    // is above 0; otherwise it is still allowed. With maxCount 3 raised to 10, ten
                    // free uses pass first.
                    if (freeTest <= maxCount) {
                        accessIntPref("save", "freeTest", freeTest + 1);
                        return true;
                    } else {
                        if (G.preferences.getBoolean(G.keyActiveGolden, false))

                            return true;

                        if (onAdFailedToLoad > 0) {
                            showBuyDialog(showDialog);

                            return false;
                        }
                        return true;

                    }
                case 2:
                    if (freeTest <= maxCount) {
                        accessIntPref("save", "freeTest", freeTest + 1);
                        return true;
                    } else {
                        if (G.preferences.getBoolean(G.keyActiveGolden, false))
                            return true;
                        if (onAdFailedToLoad <= 0) {
                            Log.i("pppp", "3-true");
                            return true;
                        }
                        Log.i("pppp", "4-true");
                        showBuyDialog(showDialog);
                        return false;
                    }
            }
        }
        return false;
    }

    /**
     * Does nothing when showDialog is false or no activity is current. Otherwise it builds the buy
     * prompt from dialog_alert with the title panel hidden and the layout forced left-to-right.
     * Any failure, such as a view missing from the layout, falls back to a Toast with the same
     * message.
     */
    private static void showBuyDialog(boolean showDialog) {
        if (!showDialog || G.currentActivity == null) return;
        try {
            final Dialog dialog = new Dialog(G.currentActivity);
            // requestFeature must come before setContentView, or Android throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert);
            dialog.setCancelable(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            LinearLayout topPanel = (LinearLayout) dialog.findViewById(R.id.topPanel);//title
            TextView text = (TextView) dialog.findViewById(R.id.txtMessage);
            Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
            Button okButton = (Button) dialog.findViewById(R.id.btnOk);
            LinearLayout buttonPanel = (LinearLayout) dialog.findViewById(R.id.buttonPanel);
            text.setText(ChatUtils.getStringResource(R.string.do_you_want_buy));
            topPanel.setVisibility(View.GONE);
            cancelButton.setText("" + ChatUtils.getStringResource(R.string.cancel));
            cancelButton.setOnClickListener(new CancelButtonListener(dialog));
            okButton.setOnClickListener(new BuyButtonListener(dialog));
            dialog.show();
        } catch (Exception e) {
            Toast.makeText(G.appContext, R.string.do_you_want_buy, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts aClass from the current activity and then finishes that activity, so the new screen
     * replaces it. Failures, including a null current activity, are ignored.
     */
    public static void openActivity(Class aClass) {
        try {
            Intent intent = new Intent(G.currentActivity, aClass);
            G.currentActivity.startActivity(intent);
            G.currentActivity.finish();
        } catch (Exception e) {
        }
    }

    public static void setupUpgradeLink(TextView upgradeTv, Activity activity) {
        // The negated result of ca.a(G.appContext).a() decides whether the link is shown; when it
        // is shown, clicks go to UpgradeClickListener.
        boolean isExpired = !ca.a(G.appContext).a();
        if (!isExpired) upgradeTv.setVisibility(View.GONE);
        else {
            upgradeTv.setVisibility(View.VISIBLE);
            upgradeTv.setOnClickListener(new UpgradeClickListener(activity));
        }

    }

    /**
     * Uses the custom page background file when it exists and the bundled window_bg_1 otherwise.
     * Any exception, such as one from a file that cannot be decoded, also falls back to the
     * bundled image.
     */
    public static Bitmap loadPageBackground(Activity activity){
        try {
            if (new File(G.pageBackgroundPath).exists())
                return Bitmap.createBitmap(BitmapFactory.decodeFile(new File(G.pageBackgroundPath).getAbsolutePath()));
            else
                return Bitmap.createBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.window_bg_1));
        } catch (Exception e) {
            return Bitmap.createBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.window_bg_1));
        }

    }

    /**
     * Returns the chat background. A custom file is used unscaled when full is true; otherwise the
     * image is scaled to the screen width and 50 pixels less than the screen height, so a
     * 1080×1920 display gives 1080×1870. The bundled image is always scaled and is also used after
     * any exception.
     */
    public static Bitmap createChatBackground(Activity activity, boolean full) {
        try {
            final Display display = activity.getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);
            if (new File(G.chatBackgroundPath).exists()) {
                if (full)
                    return Bitmap.createBitmap(BitmapFactory.decodeFile(new File(G.chatBackgroundPath).getAbsolutePath()));
                else
                    return Bitmap.createScaledBitmap(BitmapFactory.decodeFile(new File(G.chatBackgroundPath).getAbsolutePath()), size.x, size.y - 50, true);
            } else {
                display.getSize(size);
                return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.chat_background_1), size.x, size.y - 50, true);
            }
        } catch (Exception e) {
            Log.i("pppp", "createBitMap=>", e);
            final Display display = activity.getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);
            return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.chat_background_1), size.x, size.y - 50, true);
        }
    }

    /**
     * Exports messages to "<folder>/<fileName>.xls" with JXL. Callers fill the public fields
     * before execute(): messages, headers, fileName, folder, threadName, displayName and message.
     * onPreExecute shows a progress dialog, doInBackground writes the header row and one row per
     * message, and onPostExecute shows a toast and dismisses the dialog.
     */
    public static class ExcelExportTask extends AsyncTask<Void, Void, Void> {
        public ArrayList<ChatMessage> messages = new ArrayList<>();
        public String message, threadName, fileName, displayName, folder;
        /**
         * Set only when an IOException reaches the outer handler; onPostExecute uses it to choose
         * the error or done toast.
         */
        boolean failed;
        public String[] headers;
        /**
         * Static, so it is one dialog shared by every task instance; a new task replaces the
         * reference.
         */
        public static ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... unused) {

            // Names the background thread after threadName, which helps tell exports apart in
            // thread dumps.
            Thread.currentThread().setName(threadName);
            String fname = fileName + ".xls";
            File file = new File(folder, fname);
            jxl.WorkbookSettings wbSettings = new jxl.WorkbookSettings();
            wbSettings.setLocale(new Locale("en", "EN"));
            try {
                FileOutputStream fout = new FileOutputStream(file);

                // Writes straight to the opened file stream; the sheet is named after fileName and
                // placed at index 0.
                jxl.write.WritableWorkbook workbook = new WritableWorkbookImpl(fout, true, wbSettings);
                jxl.write.WritableSheet sheet = workbook.createSheet(fileName, 0);
                try {
                    // Row 0 holds the headers, one per column in array order.
                    for (int i = 0; i < headers.length; i++) {
                        String header = headers[i];
                        jxl.write.Label label = new jxl.write.Label(i, 0, header);
                        sheet.addCell(label);
                    }

                    // Message z goes to row z+1. The columns hold its zero-based position, its own
                    // display name, the task-wide displayName, the box type, date and time, body
                    // and notes. The first message therefore has "0" in column 0 of row 1.
                    for (int z = 0; z < messages.size(); z++) {
                        String s_address = messages.get(z).getAddress();
                        String s_displayName = messages.get(z).getDisplayName(G.appContext);
                        String body = messages.get(z).getBody(); // the "message" column
                        // formatTimestamp gives "yyyy-MM-dd HH:mm", so splitting on the space
                        // gives the date and the time.
                        String dateTime = formatTimestamp("" + messages.get(z).getTimestamp());
                        String[] dateTimeParts = dateTime.split(" ");
                        String s_date = dateTimeParts[0];
                        String s_time = dateTimeParts[1];
                        // In Persian locales the date part is converted for display; the time part
                        // is kept.
                        s_date = toLocalDate("read", s_date);
                        String boxType = "" + messages.get(z).getBoxType();
                        String notes = null;
                        // Box type 1 becomes the "in" label and 2 the "out" label; other values
                        // stay as digits.
                        boxType = boxType.replace("1", getStringResource(R.string.in));
                        boxType = boxType.replace("2", getStringResource(R.string.out));
                        notes = AppHelper.getNotes(s_address, messages.get(z).getSimSlot());
                        int index = z + 1;
                        jxl.write.Label label = new jxl.write.Label(0, index, z + "");
                        sheet.addCell(label);
                        label = new jxl.write.Label(1, index, s_displayName);
                        sheet.addCell(label);
                        label = new jxl.write.Label(2, index, displayName);
                        sheet.addCell(label);
                        label = new jxl.write.Label(3, index, boxType);
                        sheet.addCell(label);
                        label = new jxl.write.Label(4, index, s_date + " " + s_time);
                        sheet.addCell(label);
                        label = new jxl.write.Label(5, index, body);
                        sheet.addCell(label);
                        label = new jxl.write.Label(6, index, notes);
                        sheet.addCell(label);
                    }
                } catch (RowsExceededException e) {
                    e.printStackTrace();
                    Log.i("pppp", "Error " + e);
                } catch (jxl.write.WriteException e) {
                    e.printStackTrace();
                }
                // The workbook is written and closed before the stream, and the finally block
                // closes the stream even when the write fails.
                try {
                    workbook.write();
                    workbook.close();
                } catch (jxl.write.WriteException e) {
                    e.printStackTrace();
                } finally {
                    fout.close();
                }
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
                Log.i("pppp", "Error " + e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Runs on the UI thread; the toast says error or done depending on the failed
                // flag.
                Toast.makeText(G.appContext, ChatUtils.getStringResource(failed ? R.string.error : R.string.done), Toast.LENGTH_LONG)
                        .show();
                // If onPreExecute could not create the dialog, this throws and is only logged.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                Log.i("pppp", "Error " + e);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            try {
                // The dialog is attached to G.currentActivity; if it cannot be shown, the export
                // still runs.
                progressDialog = new ProgressDialog(G.currentActivity);
                progressDialog.setMessage("" + message);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();

            } catch (Exception e) {
            }
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Checks connectivity by resolving the host name "google.com" in the background, without
     * opening a connection. The result reaches the caller through ResultCallback on the UI thread.
     */
    public static class InternetCheckTask extends AsyncTask {
        public ResultCallback callback = null;
        /**
         * Set in doInBackground and read in onPostExecute; this field, not the return value,
         * carries the result.
         */
        boolean connected;

        public interface ResultCallback {
            void onResult(boolean result);
        }

        public InternetCheckTask(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // getByName throws when the name cannot be resolved, which the catch turns into
                // false.
                InetAddress address = InetAddress.getByName("google.com");
                connected = true;
                return !address.equals("");
            } catch (Exception e) {
                connected = false;
                return false;
            }
        }


        @Override
        public void onProgressUpdate(Object[] values) {

        }


        @Override
        protected void onPreExecute() {

        }


        @Override
        public void onPostExecute(Object result) {
            // runs on the UI thread and hands the result to the callback
            callback.onResult(connected);
        }
    }
}
