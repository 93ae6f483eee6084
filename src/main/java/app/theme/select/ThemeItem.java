/*
 * One theme row: display title, preview drawable resource, and whether it matches the saved theme
 * index.
 */
package app.theme.select;

public class ThemeItem {
    public String title;
    public int imageRes;
    public boolean selected;
}
