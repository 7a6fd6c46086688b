package app.background;

/** Receives the status lines of a running post upload (UploadTask's reporter). */
public interface StatusReporter {
    void showStatus(String message);
}
