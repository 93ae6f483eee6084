/*
 * Continues the splash flow once PermissionRequester reports the outcome. On denial it shows a
 * toast and finishes the current activity. On grant it makes sure the app data and notes
 * directories exist, copies database.sqlite from the assets if it is absent, opens it into
 * G.smsDatabase and shows the splash layout again. It then runs a CategorizeTask on first use,
 * where either finishing or the skip button records skip_welcome_2 and calls proceed; otherwise it
 * proceeds at once.
 */
package com.briritix.sms.splash;

import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import app.category.CategorizeTask;
import app.common.util.helper.AppHelper;
import app.common.util.helper.AppLog;
import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;
import com.briritix.sms.global.PermissionRequester;

import java.io.File;
import java.io.IOException;

class SplashPermissionCallback implements PermissionRequester.PermissionCallback
{
  final SplashActivity activity;

  SplashPermissionCallback(SplashActivity activity)
  {
    this.activity = activity;
  }

  public void onDenied() {
    AppLog.showToast(R.string.permission_denied, G.appContext, Toast.LENGTH_LONG);
    G.currentActivity.finish();
  }

  public void onGranted()
  {
    File dataFile = new File(G.appDataDir);
    boolean dirReady = dataFile.exists();
    if (!dirReady)
      dirReady = dataFile.mkdirs();
    File notesDirFile = new File(G.notesDir);
    if (!notesDirFile.exists())
      notesDirFile.mkdirs();
    // Database setup runs only if the data directory already existed or was just created.
    // Otherwise only a toast is shown, and the flow still continues below.
    if (dirReady)
    {
      dataFile = new File(G.appDataDir + "//database.sqlite");

      // The copy runs only when the file is absent, so an existing database is kept. A failed copy
      // is only printed, and openOrCreateDatabase then creates a new file at that path.
      if (!dataFile.exists()) {
        AssetManager assetManager = G.appContext.getAssets();
        try {
          AppHelper.copyFile(assetManager.open("database.sqlite"), G.appDataDir + "/database.sqlite");
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }

      try
      {
        // If opening fails, G.smsDatabase is not assigned and the error is only logged.
        G.smsDatabase = SQLiteDatabase.openOrCreateDatabase(G.appDataDir + "/database.sqlite", null);
      } catch (Exception e) {
        AppLog.logError("Error prepareDatabase=>", e, "pppp");
      }
    } else {
      AppLog.showToast(R.string.can_not_create_app_dir, G.appContext, Toast.LENGTH_LONG);
    }

    this.activity.splashLayout.setVisibility(View.VISIBLE);
    this.activity.defaultAppLayout.setVisibility(View.GONE);

    // A stored value below 1 (read with default 0) means categorizing has neither finished nor
    // been skipped. The task writes its progress into progressText, and the skip button lets the
    // user move on while it runs.
    if (ChatUtils.accessIntPref("read", "skip_welcome_2", 0) < 1) {
      this.activity.descriptionText.setVisibility(View.VISIBLE);
      CategorizeTask categorizeTask = new CategorizeTask();
      categorizeTask.threadName = "filterMessageTask";
      categorizeTask.progressView = this.activity.progressText;
      categorizeTask.listener = new SkipWelcomeListener(this);
      categorizeTask.execute(new Void[0]);
      this.activity.skipButton.setOnClickListener(new SkipClickListener(this));
    } else {
      this.activity.proceed();
    }
  }
}
