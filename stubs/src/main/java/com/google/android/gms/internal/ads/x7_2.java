// Stands in for the ads SDK's shrunk direct executor (play-services-ads is not served): runs each
// task on the calling thread.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public enum x7_2 implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
