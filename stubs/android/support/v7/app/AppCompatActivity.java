// Stand-in for the support library's AppCompatActivity (not served): the framework action bar and fragments underneath.
package android.support.v7.app;

import android.app.Activity;
import android.app.UiModeManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    @Override
    protected void onCreate(Bundle b) {
        if (AppCompatDelegate.mode != 0) getSystemService(UiModeManager.class).setApplicationNightMode(AppCompatDelegate.mode);
        super.onCreate(b);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        // Never null, unlike the library; without a framework bar, the first setter call fails.
        return new ActionBar(getActionBar());
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    public static class ActionBar {
        final android.app.ActionBar bar;

        ActionBar(android.app.ActionBar bar) {
            this.bar = bar;
        }

        public void setDisplayHomeAsUpEnabled(boolean on) {
            bar.setDisplayHomeAsUpEnabled(on);
        }

        public void setDisplayShowHomeEnabled(boolean on) {
            bar.setDisplayShowHomeEnabled(on);
        }

        public void setDisplayShowTitleEnabled(boolean on) {
            bar.setDisplayShowTitleEnabled(on);
        }
    }
}
