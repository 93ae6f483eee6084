/*
 * Shared single factory of intents; createDialIntent builds an ACTION_DIAL intent with a tel URI,
 * which opens the dialer with the number filled in.
 */
package app.util.core.intents;

import android.content.Intent;
import android.net.Uri;

public class IntentFactory {
    static final IntentFactory instance = new IntentFactory();

    public static IntentFactory getInstance() {
        return instance;
    }

    public Intent createDialIntent(String number) {
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
    }
}
