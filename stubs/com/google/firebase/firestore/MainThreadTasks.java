// Part of the Firestore stand-in (no real counterpart): the gms Tasks that Firestore calls return. The local
// store answers at once, so each Task is already complete when returned; as with every gms Task, listeners
// added without an executor still run on the main thread (posted), after the call that made the Task returned.
// Tasks.await on a worker thread therefore does not depend on the main looper.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

final class MainThreadTasks {

    private MainThreadTasks() {
    }

    static <T> Task<T> forResult(T result) {
        return Tasks.forResult(result);
    }

    static <T> Task<T> forException(Exception e) {
        return Tasks.forException(e);
    }
}
