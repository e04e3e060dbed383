package com.misaza.global.http;

/**
 * Reports code -1004 to the callback when the address is not found (HTTP 404).
 */
class FileNotFoundRunnable implements Runnable {

    final HttpRequestTask task;

    FileNotFoundRunnable(HttpRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFailure(-1004, "FileNotFound");
    }
}
