package observers;

/**
 * The action a screen runs when the user accepts a prompt (the "login required" dialog's login
 * button).
 */
public interface Observer {
    void onAction();
}
