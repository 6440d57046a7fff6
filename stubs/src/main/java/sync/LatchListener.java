// Stands in for the tasks library's private await listener: releases its latch when the task
// succeeds or fails.
package sync;

import java.util.concurrent.CountDownLatch;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Unlike the library's listener, it ignores cancellation, leaving the latch closed.
 */
public final class LatchListener implements OnSuccessListener<Object>, OnFailureListener {
    public final CountDownLatch latch = new CountDownLatch(1);

    // The byte[] only tells this constructor apart; it is unused.
    public LatchListener(byte[] unused) {
    }

    @Override
    public void onSuccess(Object result) {
        latch.countDown();
    }

    @Override
    public void onFailure(Exception e) {
        latch.countDown();
    }
}
