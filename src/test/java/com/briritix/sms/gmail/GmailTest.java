package com.briritix.sms.gmail;

import static org.junit.Assert.*;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.briritix.sms.AppHost;
import com.briritix.sms.global.G;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

// names resolve through the hosts file of the surefire argLine; the offline test (last: lookups that fail are cached) drops google.com
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GmailTest {
    /**
     * A dynamic port avoids clashes; it reaches the sender through the SMTP_PORT preference.
     */
    @Rule
    public GreenMailRule smtp = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());

    void setUp(String admin) {
        AppHost.install(true);
        Account a = new Account("me@gmail.com", "com.google");
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        org.robolectric.Shadows.shadowOf(am).addAccount(a);
        am.setAuthToken(a, "oauth2:https://mail.google.com/", "tok-1");
        // The server accepts this user only with the token as password, so a login with any other
        // token fails.
        smtp.setUser("me@gmail.com", "tok-1");
        // Mail is sent only when ADMIN_EMAIL is the device account.
        G.preferencesEditor.putString("ADMIN_EMAIL", admin).putInt("SMTP_PORT", smtp.getSmtp().getPort()).commit();
    }

    static void send(String subject, String attachment) {
        GMailOauthSender.sendMail(subject, "Hello boss", "me@gmail.com", Arrays.asList("boss@example.com"), attachment, "", "");
        AppHost.idle();
    }

    @Test
    public void mailGoesOutOverXoauth2WithAndWithoutAttachment() throws Exception {
        setUp("me@gmail.com");
        File file = new File(G.appDataDir, "report.txt");
        Files.writeString(file.toPath(), "3 messages");
        send("Plain", null);
        send("With file", file.getPath());
        // Waits up to 5 s for both messages; they arrive in the order sent.
        assertTrue(smtp.waitForIncomingEmail(5000, 2));
        MimeMessage[] got = smtp.getReceivedMessages();
        assertEquals("Plain", got[0].getSubject());
        assertEquals("boss@example.com", got[0].getAllRecipients()[0].toString());
        assertEquals("Hello boss", GreenMailUtil.getBody(got[0]));
        Multipart parts = (Multipart) got[1].getContent();
        assertEquals("Hello boss", parts.getBodyPart(0).getContent());
        assertEquals("report.txt", parts.getBodyPart(1).getFileName());
        assertEquals("3 messages", GreenMailUtil.getBody(parts.getBodyPart(1)));
    }

    @Test
    public void nothingIsSentForAnotherAccountOrOffline() throws Exception {
        setUp("other@gmail.com");
        // The admin address differs from the account, so nothing may go out.
        send("Wrong account", null);
        G.preferencesEditor.putString("ADMIN_EMAIL", "me@gmail.com").commit();
        Path hosts = Path.of(System.getProperty("jdk.net.hosts.file"));
        String all = Files.readString(hosts);
        // Removing google.com makes its lookup fail; the finally block restores the file for later
        // runs.
        Files.writeString(hosts, all.replace(" google.com", ""));
        try {
            send("Offline", null);
        } finally {
            Files.writeString(hosts, all);
        }
        // Neither the wrong-account mail nor the offline one may arrive within 2 s.
        assertFalse(smtp.waitForIncomingEmail(2000, 1));
    }
}
