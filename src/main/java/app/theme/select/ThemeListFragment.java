/*
 * Lists the selectable themes in a horizontal row and marks the one whose index is stored under
 * SELECTED_THEME. loadThemes rebuilds the three entries, installs a new ThemeAdapter with a
 * ThemeSelectCallback and scrolls to the saved index. It runs from onCreateView and again after
 * each selection, once the new index has been saved. A theme's index is its position in the themes
 * list, so the order of the add calls decides which stored value means which theme.
 */
package app.theme.select;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.BaseFragment;
import com.briritix.sms.global.G;

import java.util.ArrayList;

public class ThemeListFragment extends BaseFragment {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    ArrayList<ThemeItem> themes = new ArrayList<>();

    /**
     * Needs recyclerView from onCreateView, since it sets the adapter on it directly.
     */
    final void loadThemes() {
        themes.clear();

        themes.add(createThemeItem(ChatUtils.getStringResource(R.string.classic), R.drawable.preview_calasic,
                R.color.sms_black, R.color.sms_black, Color.WHITE, Color.GREEN));
        themes.add(createThemeItem(ChatUtils.getStringResource(R.string.day), R.drawable.preview_white,
                R.color.sms_black, R.color.sms_black, Color.WHITE, Color.GREEN));
        themes.add(createThemeItem(ChatUtils.getStringResource(R.string.dark), R.drawable.preview_dark,
                R.color.sms_black, R.color.sms_black, Color.WHITE, Color.GREEN));


        ThemeSelectCallback listener = new ThemeSelectCallback(this);
        ThemeAdapter adapter = new ThemeAdapter(themes, listener);
        recyclerView.setAdapter(adapter);

        try {
            int selected_theme = ChatUtils.accessIntPref("read", "SELECTED_THEME", 0);
            recyclerView.scrollToPosition(selected_theme);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_theme_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(G.appContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        loadThemes();


        return view;
    }

    private ThemeItem createThemeItem(String name, int imageRes, int bg, int text, int left, int right) {
        ThemeItem item = new ThemeItem();
        item.title = name;
        item.imageRes = imageRes;

        int current_theme = ChatUtils.accessIntPref("read", "SELECTED_THEME", 0);
        // themes.size() is read before add, so it is the index this item is about to take. With a
        // stored value of 1, classic is built at size 0 and is unselected, while day is built at
        // size 1 and is selected.
        item.selected = (current_theme == themes.size());
        return item;
    }
}
