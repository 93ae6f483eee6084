package com.briritix.sms.command;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChatUtilsTest {
    static String at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return "" + c.getTimeInMillis();
    }

    @Test
    public void messageTimeIsTodaysClockYesterdayOrTheDate() {
        assertEquals("05:07 PM", ChatUtils.formatMessageTime(at(0, 17, 7), false));
        assertEquals("Yesterday 09:30 AM", ChatUtils.formatMessageTime(at(1, 9, 30), false));
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DAY_OF_MONTH, -30);
        String date = String.format("%d/%02d/%02d", old.get(Calendar.YEAR), old.get(Calendar.MONTH) + 1, old.get(Calendar.DAY_OF_MONTH));
        assertEquals(date, ChatUtils.formatMessageTime(at(30, 8, 0), false));
    }
}
