package app.category;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.widget.EditText;


import com.briritix.sms.*;
import com.briritix.sms.global.G;
import com.briritix.sms.main_message_list.MainActivity;
import com.briritix.sms.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    /**
     * Fills the title and regex of the latest dialog and presses save. It returns the dialog so
     * the test can check whether the dialog stayed open.
     */
    static AlertDialog save(String title, String regex) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.edtTitle)).setText(title);
        ((EditText) d.findViewById(R.id.edtRegex)).setText(regex);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    @Test
    public void foldersAreSavedAndTheMainTabsFollow() {
        AppHost.install(true);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        FolderFragment f = (FolderFragment) s.getFragmentManager().findFragmentById(R.id.frame_category);
        // The default folders in their order, followed by the add row.
        assertTrue(AppHost.screen(s).contains("Chats | Bank | Others | Ads | Spam | All | Add folder"));
        // Child 1 is Bank, and unchecking it keeps Bank out of the main tabs.
        f.folderLayout.getChildAt(1).findViewById(R.id.chkEnabled).performClick();
        s.findViewById(R.id.btnAdd).performClick();
        // A blank title is rejected, with an error shown on the title field.
        AlertDialog d = save(" ", "work");
        assertNotNull(((EditText) d.findViewById(R.id.edtTitle)).getError());
        // An invalid regex shows the Pattern error in a toast and leaves the dialog open.
        save("Work", "[office");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid regex: Unclosed character class"));
        assertTrue(d.isShowing());
        save("Work", "office|meeting");
        assertFalse(d.isShowing());
        // Child 3 is Ads. Renaming it changes the folder in place, at index 3.
        f.folderLayout.getChildAt(3).findViewById(R.id.txtTitle).performClick();
        save("Promotions", "offer|sale");
        assertEquals("offer|sale", f.settings.getFolders(false).get(3).regex);
        // The new folder is appended at index 6, after the six defaults at indices 0 to 5.
        assertEquals("office|meeting", f.settings.getFolders(false).get(6).regex);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs leave out the disabled Bank and All, show Promotions in place of Ads, and end
        // with the new Work folder.
        assertTrue(AppHost.screen(main).contains("Chats | Others | Promotions | Spam | Work |"));
    }

    @Test
    public void anUnreadableFolderListGivesTheDefaultFolders() {
        AppHost.install(true);
        // The stored list is JSON cut off in the middle. The main screen falls back to the
        // defaults, with Bank enabled again.
        G.preferencesEditor.putString("FOLDERS", "[{\"title\":").commit(); // cut short
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppHost.screen(main).contains("Chats | Bank | Others | Ads | Spam |"));
    }
}
