/*
 * Runs tracking work on one process-wide daemon thread named torsato-track, so submitted tasks
 * execute one at a time in the order they were queued.
 */
package com.torsato.track;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background thread that runs the tracking uploads, one after another. */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    /**
     * A daemon thread does not keep the process alive, so queued work can be dropped when the
     * process exits.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "torsato-track");
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
