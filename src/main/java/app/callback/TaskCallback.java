package app.callback;

// What a task (the fingerprint check) reports: done, a progress/help message, or cancelled.
public interface TaskCallback {
    void onDone();

    void onUpdate(int code, String message);

    /**
     * Passes a status code with its message; there is one call for each update.
     */
    void onCancel();
}
