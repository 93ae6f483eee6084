package app.settings;

import app.category.FolderItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Gson type of the saved folder list
class FolderListType extends TypeToken<ArrayList<FolderItem>> {
}
