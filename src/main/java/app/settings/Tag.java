package app.settings;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

// Gson type of the number -> phone type map
class Tag extends TypeToken<HashMap<String, String>> {
    Tag(SmsSettings settings) {
    }

    Type b() {
        return getType();
    }
}
