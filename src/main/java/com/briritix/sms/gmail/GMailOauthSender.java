package com.briritix.sms.gmail;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.AsyncTask;
import android.os.Bundle;
import app.common.util.helper.AppHelper;
import android.util.Log;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.BaseActivity;
import com.sun.mail.smtp.SMTPTransport;

import java.util.List;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Hosts static helpers that send mail through Gmail SMTP with an OAuth token; nothing is sent on
 * the calling thread.
 */
public class GMailOauthSender extends BaseActivity {



    /**
     * Runs when an AccountManager token request finishes. All fields below must be filled before
     * the request completes, because they are copied into the task at that moment.
     */
    static class AuthTokenCallback implements AccountManagerCallback<Bundle> {

        @Override
        public void run(AccountManagerFuture<Bundle> result) {
            try {
                // getResult throws if the request failed or was cancelled; that case is only
                // logged and no mail is sent.
                Bundle bundle = result.getResult();
                SendMailTask task = new SendMailTask();
                task.subject = subject;
                task.body = body;
                task.user = user;
                task.recipients = recipients;
                task.attachmentPath = attachmentPath;
                task.authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                task.execute();
            } catch (Exception e) {
                Log.d("pppp", "OnTokenAcquired error=>" + e.getMessage());
            }
        }
        String subject;
        String body;
        String user;
        List<String> recipients;
        String attachmentPath;
        String password;
        String extra;
    }

    /**
     * Returns "" at once. The send happens later, after the internet check, so the return value
     * never reports success or failure.
     */
    public static String sendMail(String subject, String body, String user,
                                  List recipients, String attachmentPath, String password, String extra) {
        Log.i("pppp", "setUserEmailId=>" + " body=>" + body + "  toEmailList=>" + recipients + " user=>" + user);
        ChatUtils.InternetCheckTask internetCheckTask = new ChatUtils.InternetCheckTask(
                new InternetCheckCallback(subject, body, user, recipients, attachmentPath, password, extra));
        internetCheckTask.execute();

        return "";
    }

    public static class SendMailTask extends AsyncTask {

        public SendMailTask() {
        }

        @Override
        protected void onPreExecute() {
            Log.i("pppp", "SendMailTask=>" + " body=>" + body + "  toEmailList=>" + recipients + " user=>" + user);
        }

        @Override
        protected Object doInBackground(Object... args) {
            try {
                // Maps each MIME type to a JavaMail content handler so DataHandler can encode
                // text, multipart and attachment parts. This replaces the process-wide default map
                // and runs again on every send.
                MailcapCommandMap mc = (MailcapCommandMap) CommandMap
                        .getDefaultCommandMap();
                mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
                mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
                mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
                mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
                mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");

                CommandMap.setDefaultCommandMap(mc);

                publishProgress(ChatUtils.getStringResource(R.string.please_white));
                // The port comes from the SMTP_PORT preference and falls back to 587 when none is
                // stored.
                SMTPTransport transport = AppHelper.connectToSmtp("smtp.gmail.com", ChatUtils.accessIntPref("read", "SMTP_PORT", 587), user, authToken, true);

                MimeMessage message = new MimeMessage(AppHelper.session);

                publishProgress(ChatUtils.getStringResource(R.string.please_white));
                message.setSender(new InternetAddress(user));
                message.setSubject(subject);

                // Every address goes into TO. One malformed address throws here and aborts the
                // whole send.
                for (String recipient : recipients) {
                    message.addRecipient(Message.RecipientType.TO,
                            new InternetAddress(recipient));
                }

                //Add the body text
                if (attachmentPath != null && !attachmentPath.equals("null")) {

                    BodyPart messageBodyPart = new MimeBodyPart();
                    messageBodyPart.setText(body);
                    // Create a multipar message
                    Multipart multipart = new MimeMultipart("mixed");
                    // Set text message part
                    multipart.addBodyPart(messageBodyPart);
                    BodyPart attachmentBodyPart = new MimeBodyPart();
                    DataSource source =
                            new FileDataSource(attachmentPath);
                    attachmentBodyPart.setDataHandler(new DataHandler(source));
                    // The attachment name is the text after the last "/": "/sdcard/a/b.pdf" gives
                    // "b.pdf". With no "/", lastIndexOf returns -1, so the whole path is used.
                    attachmentBodyPart.setFileName(attachmentPath.substring(attachmentPath.lastIndexOf("/") + 1));
                    multipart.addBodyPart(attachmentBodyPart);
                    // Set the complete message parts as content
                    message.setContent(multipart, "text/plain; charset=UTF-8");
                } else {
                    message.setContent(body, "text/plain; charset=UTF-8");
                }
                message.setSubject(subject);

                Log.d("pppp", "email=>" + ChatUtils.getStringResource(R.string.please_white));
                // The transport is closed in finally, so it is released even when sendMessage
                // throws.
                try {
                    transport.sendMessage(message, message.getAllRecipients());
                } finally {
                    transport.close();
                }
                Log.d("pppp", "email=>" + ChatUtils.getStringResource(R.string.done));
            } catch (Exception e) {
                // Failures reach the progress callback and are only logged; the caller gets no
                // error.
                publishProgress(e.getMessage());
                Log.d("pppp", "Error send email=>" + e);
            }
            return null;
        }

        String subject;
        String body;
        String user;
        List<String> recipients;
        String attachmentPath;
        String authToken;

        @Override
        public void onPostExecute(Object result) {

        }

        @Override
        public void onProgressUpdate(Object... values) {
            // Only the first published value is logged.
            Log.i("pppp", "send email progress=>" + values[0]);
        }
    }


}
