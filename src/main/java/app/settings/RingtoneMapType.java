package app.settings;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

// Gson type of the number -> ringtone map
class RingtoneMapType extends TypeToken<HashMap<String, String>> {
    RingtoneMapType(SmsSettings settings) {
    }

    Type b() {
        return getType();
    }
}
