/*
 * Reports a request that failed with a general exception to its callback as failure code -1006.
 */
package com.misaza.global.http;

class ConnectionClosedRunnable implements Runnable {

    final HttpRequestTask task;

    ConnectionClosedRunnable(HttpRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFailure(-1006, "ConnectionClosed");
    }
}
