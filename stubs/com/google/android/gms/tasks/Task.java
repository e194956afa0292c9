// Stand-in for the Google Play services Task: a task that is already complete when it is made,
// successful or carrying the exception that failed it.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final Exception exception;

    /** A null exception makes a successful task. */
    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /** The task is complete, so the listener hears of it at once. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
