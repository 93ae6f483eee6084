package com.briritix.sms.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;

/**
 * Application holding app-wide state in static fields. Every screen shares them, and each one
 * holds whatever was assigned to it last.
 */
public class G extends Application {
    public static Context appContext;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    /**
     * The last BaseActivity that was created or resumed.
     */
    public static android.support.v7.app.AppCompatActivity currentActivity;
    public static LayoutInflater layoutInflater;
    public static SQLiteDatabase smsDatabase;
    /**
     * "en" until something assigns the locale.
     */
    public static String locale = "en";
    public static String appDataDir, notesDir, pageBackgroundPath, chatBackgroundPath;
    public static String marketName = "google";
    public static boolean isSmsReceiver, isFirstRun;
    /**
     * Fixed key and option names. Only the string values are compared, so a constant can be
     * renamed without changing its value.
     */
    public static final String keyActiveGolden = "isActive_GOLD_SKU";
    public static final String optionAddNote = "add_note";
    public static final String optionTab = "tab";
    public static final String optionCustomizeNotification = "customize_notification";
    public static final String optionUseReadyLibel = "use_ready_label";
    public static final String optionExportExcel = "export_excel";
    public static final String optionCreatePassword = "create_password";
    public static final String optionSaveCustomLibel = "save_custom_label";
    public static final String optionBackup = "backup";
    public static final String optionCustomFont = "custom_font";
    public static final String optionManageBackAccounts = "manage_back_accounts";
    public static final String optionReminder = "reminder";
    public static final String optionDivert = "divert";
    public static final String optionRecorder = "recorder";
    public static final String optionAnsweringMachine = "answering_machine";
    public static final String optionManageFolders = "manage_folders";

    // the device's locale, e.g. "fa_IR"
    public static String resolveLocale(Context context) {
        // The first of the user's preferred locales. Configuration.getLocales exists from API
        // level 24.
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }
}
