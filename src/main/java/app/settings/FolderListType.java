package app.settings;

import app.category.FolderItem;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

// Gson type of the saved folder list
class FolderListType extends TypeToken<ArrayList<FolderItem>> {
    FolderListType(SmsSettings settings) {
    }

    Type b() {
        return getType();
    }
}
