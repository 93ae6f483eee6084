/*
 * Receives the image chosen in the background dialog and copies it to
 * SmsApplication.pageBackgroundPath. It then restarts SettingActivity so the new background is
 * loaded. A copy failure is shown in a long toast with the exception text.
 */
package com.briritix.sms.setting;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.common.util.helper.AppHelper;
import app.image.picker.ImageResultListener;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.SmsApplication;

import java.io.IOException;

class ImagePickCallback implements ImageResultListener {
    final BackgroundClickListener clickListener;

    ImagePickCallback(BackgroundClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onImageResult(boolean isChanged, Uri imageUri) {
        // The non-short-circuit & evaluates both operands, but the body runs only when the image
        // changed and a URI was given.
        if (isChanged & imageUri != null) {
            try {
                AppHelper.copyFile(SmsApplication.appContext.getContentResolver().openInputStream(imageUri), SmsApplication.pageBackgroundPath);
                // The activity is reached through the click listener that created this callback.
                Intent intent = new Intent(clickListener.activity, SettingActivity.class);
                clickListener.activity.startActivity(intent);
                clickListener.activity.finishAffinity();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.error) + " " + e, Toast.LENGTH_LONG).show();
            }
        }
    }
}
