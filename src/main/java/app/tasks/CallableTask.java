/*
 * Runnable bridge that runs a Callable and hands its value to the Completer through setResult, or
 * passes any thrown Exception, checked or unchecked, to setException; Errors are not caught.
 */
package app.tasks;

import taskapi.Completer;

import java.util.concurrent.Callable;

public final class CallableTask implements Runnable {
    public final Completer task;
    public final Callable callable;

    public CallableTask(Completer task, Callable callable) {
        this.task = task;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            task.setResult(callable.call());
        } catch (Exception e) {
            task.setException(e);
        }
    }
}
