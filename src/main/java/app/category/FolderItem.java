package app.category;

// a folder (tab) of the message list: it shows the numbers whose phone type (SmsSettings) is its type
public class FolderItem {
    public String title, regex, type;
    public boolean useRegex, custom, enabled;
}
