/*
 * Builds a list dialog of language names from string resources. When a name is picked, its parts
 * go to ChatUtils.setLanguage and the host activity is recreated so it redraws in that language.
 * The names array is filled in onCreateDialog and read again in onClick by the tapped index, so
 * both rely on LANGUAGES keeping the same order.
 */
package app.common.lib.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;

// the languages ChatUtils.setLanguage knows ("Language/local name"); choosing one reopens the screen in it
public class LanguageDialog extends DialogFragment implements DialogInterface.OnClickListener {
    static final int[] LANGUAGES = {R.string.s_english, R.string.s_afrikaans, R.string.s_arabic, R.string.s_azerbaijani,
            R.string.s_bulgarian, R.string.s_catalan, R.string.s_chinese_simplified, R.string.s_chinese_traditional,
            R.string.s_croatian, R.string.s_czech, R.string.s_danish, R.string.s_dutch, R.string.s_finnish,
            R.string.s_french, R.string.s_german, R.string.s_greek, R.string.s_hebrew, R.string.s_hindi,
            R.string.s_hungarian, R.string.s_indonesian, R.string.s_italian, R.string.s_japanese, R.string.s_korean,
            R.string.s_latvian, R.string.s_lithuanian, R.string.s_norwegian, R.string.s_persian, R.string.s_polish,
            R.string.s_portuguese, R.string.s_romanian, R.string.s_russian, R.string.s_serbian, R.string.s_slovak,
            R.string.s_slovenian, R.string.s_spanish, R.string.s_swedish, R.string.s_thai, R.string.s_turkish,
            R.string.s_ukrainian, R.string.s_vietnamese};
    /**
     * Parallel to LANGUAGES: index i holds the resolved text of LANGUAGES[i], and onClick reads it
     * back by the tapped index.
     */
    String[] names = new String[LANGUAGES.length];

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Resolved on every dialog creation, so the names follow the language that is current when
        // the dialog opens.
        for (int i = 0; i < names.length; i++)
            names[i] = ChatUtils.getStringResource(LANGUAGES[i]);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.language).setItems(names, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the first and last slash-separated parts are passed on, so an entry "A/B" gives "A"
        // and "B". An entry with no slash passes the same whole string twice.
        String[] parts = names[which].split("/");
        ChatUtils.setLanguage(parts[0], parts[parts.length - 1]);
        // recreate rebuilds the activity so its views load their strings again in the new
        // language; it needs the dialog to still be attached to an activity.
        getActivity().recreate();
    }
}
