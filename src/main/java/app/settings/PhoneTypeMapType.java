package app.settings;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

// Gson type of the number -> phone type map
class PhoneTypeMapType extends TypeToken<HashMap<String, String>> {
}
