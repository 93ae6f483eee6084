/*
 * Receives the chat background dialog's result. If the image changed and a Uri came back, it
 * copies that content into SmsApplication.chatBackgroundPath. An IOException there is printed and
 * shown as a long toast that pairs the error string with the exception. In every case, including
 * an unchanged or failed pick, it then rebuilds the background bitmap on the settings screen and
 * refreshes the chat preview.
 */
package com.briritix.sms.setting;

import android.net.Uri;
import android.widget.Toast;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.SmsApplication;

import app.common.util.helper.AppHelper;
import app.image.picker.ImageResultListener;

import java.io.IOException;

class ImagePickedListener implements ImageResultListener {
    final ImagePickClickListener owner;
    ImagePickedListener(ImagePickClickListener imagePickClickListener) {
        this.owner = imagePickClickListener;
    }

    @Override
    public void onImageResult(boolean isChanged, Uri uri) {

        if(isChanged & uri != null) {
            try {
                AppHelper.copyFile(SmsApplication.appContext.getContentResolver()
                        .openInputStream(uri), SmsApplication.chatBackgroundPath);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.error) + " " + e, Toast.LENGTH_LONG).show();
            }
        }

        // This runs even when the copy failed, so the view shows whatever createChatBackground
        // builds from the current state.
        owner.activity.chatBackgroundImage.setImageBitmap(ChatUtils.createChatBackground( SmsApplication.currentActivity,false));
        owner.activity.refreshChatPreview();
    }
}
