/*
 * Shows a dialog with a two-column grid of twelve bundled chat background drawables and a button
 * that opens the device gallery. A tile tap goes through ImageAdapter to
 * ChatBackgroundSelectCallback. A button tap goes through ChatBackgroundClickListener to
 * openGallery, and its result comes back in onActivityResult. Either way the chosen Uri reaches
 * the static listener with isChanged true and the dialog is dismissed, so setListener has to be
 * called before a choice is made.
 */
package app.image.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;

import java.util.ArrayList;

public class ChatBackgroundDialog extends DialogFragment {

    /**
     * Static, so it is shared by every instance and read directly by ChatBackgroundSelectCallback.
     */
    static ImageResultListener listener;
    int requestCode = 200;
    private RecyclerView recyclerView;
    ArrayList<ImageItem> images = new ArrayList<>();

    public ChatBackgroundDialog() {
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Started from the fragment so the pick is delivered to this fragment's onActivityResult,
        // where it is matched by requestCode.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick fails this test, so nothing is reported and the dialog stays open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                try {
                    // The listener runs before dismiss, so if it or data.getData() throws, the
                    // dialog stays open and the error text is shown as a toast.
                    listener.onImageResult(true, data.getData());
                    dismiss();
                } catch (Exception e) {
                    Log.i("pppp", "Error input stream");
                    Toast.makeText(G.appContext, ChatUtils.getStringResource(R.string.error) + " " + e, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawable_image, container, false);
        try {
            // An exception here skips the rest of the setup, but the view is still returned;
            // onResume needs recyclerView to be assigned here.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


            GridLayoutManager layoutManager = new GridLayoutManager(G.appContext, 2);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(layoutManager);

            FloatingActionButton btn = (FloatingActionButton) view.findViewById(R.id.fab);
            btn.setOnClickListener(new ChatBackgroundClickListener(this));

        } catch (Exception e) {
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        images.clear();

        try {
            for (int i = 1; i < 13; i++) {
                try {
                    ImageItem item = new ImageItem();
                    item.title = "chat_background_" + i;
                    item.uri = (Uri.parse("android.resource://" + G.appContext.getPackageName() + "/drawable/" + item.title));

                    images.add(item);

                } catch (Exception e) {
                    Log.i("pppp", "1 Exception getImageList=>" + e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.i("pppp", "2 Exception getImageList=>" + e);
        }

        ImageAdapter adapter = new ImageAdapter(images, new ChatBackgroundSelectCallback(this));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Set a listener to receive a callback when the user picks an image.
     */
    public static void setListener(ImageResultListener listener) {
        ChatBackgroundDialog.listener = listener;
    }
}
