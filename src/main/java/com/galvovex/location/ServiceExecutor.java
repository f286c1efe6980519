/*
 * Process-wide pool of five fixed threads; tasks submitted while all five are busy wait in the
 * pool's queue.
 */
package com.galvovex.location;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServiceExecutor {

    private volatile static ServiceExecutor instance;

    private ExecutorService executor = Executors.newFixedThreadPool(5);

    private ServiceExecutor() {
    }

    public static ServiceExecutor getInstance() {
        // Double-checked locking; the volatile field ensures that a thread seeing a non-null
        // instance also sees it fully constructed.
        if (instance == null) {
            synchronized (ServiceExecutor.class) {
                if (instance == null) {
                    instance = new ServiceExecutor();
                }
            }
        }

        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
