/*
 * Tracks the client's online state, starting at UNKNOWN, and forwards each real change to a
 * RemoteStore callback reached through the CallbackHolder passed in. onStateChange is the entry
 * point for an explicit new state: it drops any scheduled retry task, zeroes the failure count and
 * then calls setState, which notifies only when the state differs. logConnectionFailure formats a
 * message about an unreachable backend and uses firstFailure to pick one of two log calls.
 */
package app.grpc;

import app.callbacks.CallbackHolder;
import app.core.OnlineState;
import app.util.WorkQueue;

public final class OnlineStateTracker {

    /** Listener type held by this tracker. */
    public interface OnlineStateListener {}

    /** The current online state. */
    public OnlineState state;
    /**
     * True until the state first becomes ONLINE through onStateChange or a failure is first
     * logged. It decides which log call logConnectionFailure makes.
     */
    public boolean firstFailure;
    public final OnlineStateListener listener;
    public final WorkQueue backend;
    public WorkQueue.DelayedTask retryTask;
    public int failureCount;

    public OnlineStateTracker(WorkQueue backend, CallbackHolder listener) {
        this.backend = backend;
        this.listener = listener;
        this.state = OnlineState.UNKNOWN;
        this.firstFailure = true;
    }

    /**
     * Cancels any pending retry task, resets the failure count and applies the given state.
     */
    public void onStateChange(OnlineState newState) {
        WorkQueue.DelayedTask task = this.retryTask;
        if (task != null) {
            task.cancel();
            this.retryTask = null;
        }
        this.failureCount = 0;
        if (newState == OnlineState.ONLINE) {
            this.firstFailure = false;
        }
        setState(newState);
    }

    /** Updates our mState and notifies our listener if the mState has actually changed. */
    public void setState(OnlineState newState) {
        // Repeated states are ignored. The listener must be a CallbackHolder whose target is a
        // RemoteStore.Callback, or the cast throws ClassCastException.
        if (newState != this.state) {
            this.state = newState;
            ((RemoteStore.Callback) ((CallbackHolder) this.listener).target).handleOnlineStateChange(newState);
        }
    }

    public void logConnectionFailure(String str) {
        String format = String.format(
                "Could not reach Cloud Firestore backend. %s\nThis typically indicates that your device does not have a healthy Internet connection at the moment. The client will operate in offline mode until it is able to successfully connect to the backend.",
                str);
        // Only the first logged failure goes to u_2.h. That call clears the flag, so later
        // failures go to u_2.d.
        if (this.firstFailure) {
            com.google.firebase.storage.u_2.h("OnlineStateTracker", "%s", format);
            this.firstFailure = false;
            return;
        }
        com.google.firebase.storage.u_2.d("OnlineStateTracker", "%s", format);
    }
}
