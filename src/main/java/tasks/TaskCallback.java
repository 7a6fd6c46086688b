package tasks;

import com.velradex.backgroundchanger.eraser.activities.LoginActivity;

import app.listeners.LoginFirestoreTask;

/**
 * A task's completion callback; kind picks what runs.
 * Kind 4: LoginActivity's account deletion (LoginFirestoreTask: the user's likes and favourites
 * are removed from the posts, then the posts, files and the account are deleted).
 */
public final class TaskCallback implements Runnable {
    public final int kind;
    public final Object target;
    public final Object task;

    public TaskCallback(int kind, Object target, Object task) {
        this.kind = kind;
        this.target = target;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
            default:
                new LoginFirestoreTask((LoginActivity) target).run();
                break;
        }
    }
}
