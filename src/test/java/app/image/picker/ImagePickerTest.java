package app.image.picker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briritix.sms.*;
import com.briritix.sms.global.G;
import com.briritix.sms.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    Activity s;
    File photo;

    /**
     * Clicks a settings row and returns the dialog fragment that was added last.
     */
    DialogFragment open(int row) {
        s.findViewById(row).performClick();
        AppHost.idle();
        List<Fragment> f = s.getFragmentManager().getFragments();
        return (DialogFragment) f.get(f.size() - 1);
    }

    /**
     * The grid has two columns, so image k sits in row k / 2, column k % 2. For example, k = 11 is
     * row 5, column 1. A pick must close the dialog.
     */
    static void pick(DialogFragment d, int k) {
        ViewGroup grid = (ViewGroup) ((ViewGroup) d.getDialog().findViewById(R.id.recyclerView)).getChildAt(0);
        ((ViewGroup) grid.getChildAt(k / 2)).getChildAt(k % 2).performClick();
        AppHost.idle();
        assertFalse(d.isAdded());
    }

    /**
     * The floating button starts ACTION_PICK, and the test answers it with the photo's file URI.
     */
    void gallery(DialogFragment d) {
        d.getDialog().findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, r.intent.getData()); // the user's photos
        shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    static byte[] bytes(String path) throws IOException {
        return Files.readAllBytes(Paths.get(path));
    }

    static byte[] raw(int drawable) throws IOException {
        return G.appContext.getResources().openRawResource(drawable).readAllBytes();
    }

    @Test
    public void dialogsListBackgroundsAndThePickIsShown() throws Exception {
        AppHost.install(true);
        s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        photo = new File(G.appDataDir, "photo.png");
        // A 3x2 image, so the page background's size at the end shows that this photo was used.
        javax.imageio.ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", photo);
        ChatBackgroundDialog c = (ChatBackgroundDialog) open(R.id.layout_chat_background_image);
        // Twelve built-in chat backgrounds, the last titled chat_background_12.
        assertEquals(12, c.images.size());
        assertEquals("chat_background_12", c.images.get(11).title);
        pick(c, 11);
        // The chosen built-in image is copied byte for byte to chatBackgroundPath.
        assertArrayEquals(raw(R.drawable.chat_background_12), bytes(G.chatBackgroundPath));
        Bitmap preview = ((BitmapDrawable) ((ImageView) s.findViewById(R.id.imgChatBackground)).getDrawable()).getBitmap();
        android.graphics.Point size = new android.graphics.Point();
        s.getWindowManager().getDefaultDisplay().getSize(size);
        // The preview is scaled to the screen's width and to its height minus 50 pixels.
        assertEquals(size.x + "x" + (size.y - 50), preview.getWidth() + "x" + preview.getHeight()); // the screen's shape
        gallery(open(R.id.layout_chat_background_image));
        assertArrayEquals(bytes(photo.getPath()), bytes(G.chatBackgroundPath));
        WindowBackgroundDialog w = (WindowBackgroundDialog) open(R.id.txtSelectPageBackground);
        // Four built-in page backgrounds.
        assertEquals(4, w.images.size());
        assertEquals("window_bg_4", w.images.get(3).title);
        pick(w, 3);
        assertArrayEquals(raw(R.drawable.window_bg_4), bytes(G.pageBackgroundPath));
        s = AppHost.next(s);
        gallery(open(R.id.txtSelectPageBackground));
        // The page background picked from the gallery is applied at the photo's own 3x2 size.
        Bitmap page = ((BitmapDrawable) AppHost.next(s).getWindow().getDecorView().getBackground()).getBitmap();
        assertEquals("3x2", page.getWidth() + "x" + page.getHeight());
    }
}
