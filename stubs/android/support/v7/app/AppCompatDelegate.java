// Stand-in for the support library's AppCompatDelegate (not served): the night mode, applied by each AppCompatActivity created after.
package android.support.v7.app;

public class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;
    static int mode;

    public static void setDefaultNightMode(int nightMode) {
        mode = nightMode;
    }
}
