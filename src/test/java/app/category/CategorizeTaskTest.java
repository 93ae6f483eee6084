package app.category;

import static org.junit.Assert.*;

import android.widget.TextView;

import app.settings.SmsSettings;

import com.briritix.sms.AppHost;
import com.briritix.sms.global.G;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategorizeTaskTest {
    @Test
    public void threadsGoToTheFolderTheirTextMatchesAndSpamStaysSpam() {
        AppHost.install(true);
        AppHost.sms("CityBank", "Deposit of 300.00 to your account", 1, 1000);
        AppHost.sms("+15550003333", "See you at eight", 1, 2000);
        AppHost.sms("+15550004444", "Bank transfer prize, click now", 1, 3000);
        AppHost.sms("+15550005555", "Happy winter holidays, nice cardigan", 1, 4000);
        SmsSettings settings = SmsSettings.getInstance(G.appContext);
        settings.toggleSpam("+15550004444");
        boolean[] done = {false};
        CategorizeTask task = new CategorizeTask();
        task.threadName = "filterMessageTask";
        task.progressView = new TextView(G.appContext);
        // The listener sets the flag once the task finishes. The flag is only checked after
        // AppHost.idle().
        task.listener = () -> done[0] = true;
        task.execute();
        AppHost.idle();
        assertTrue(done[0]);
        // The progress view ends at 100% once every thread has been handled.
        assertEquals("100%", task.progressView.getText().toString());
        assertEquals("bank", settings.getPhoneType("CityBank"));
        assertEquals("normal", settings.getPhoneType("+15550003333"));
        assertEquals("spam", settings.getPhoneType("+15550004444"));
        // The holiday text matches no folder, so its thread stays in normal.
        assertEquals("normal", settings.getPhoneType("+15550005555"));
    }
}
