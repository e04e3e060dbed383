/*
 * Reports a timed-out request to its callback as failure code -1005.
 */
package com.misaza.global.http;

class TimeoutRunnable implements Runnable {

    final HttpRequestTask task;

    TimeoutRunnable(HttpRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFailure(-1005, "timeoutException");
    }
}
