package app.settings;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

// Gson type of the number -> ringtone map
class RingtoneMapType extends TypeToken<HashMap<String, String>> {
}
