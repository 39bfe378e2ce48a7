/*
 * Holds static future helpers; the private constructor keeps the class from being instantiated,
 * and failedFuture hands back Guava's already-failed future.
 */
package futures;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class FutureUtils {
    private FutureUtils() {
    }

    /** A future that has already failed with cause. */
    public static <V> ListenableFuture<V> failedFuture(Throwable cause) {
        return Futures.immediateFailedFuture(cause);
    }
}
