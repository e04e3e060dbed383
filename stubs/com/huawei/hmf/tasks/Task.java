/*
 * Stand-in for Huawei HMF's Task. It is NOT the real HMS Core SDK: a task is made already complete,
 * holding a result or an exception, and tells its listeners at once.
 */
package com.huawei.hmf.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    /** Made by the stand-ins: a completed task with its result, or the exception it failed with. */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result; null for a failed task. */
    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
