/*
 * A single that hands the same value to every subscriber, synchronously, on the subscribing
 * thread.
 */
package b9;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposables;

/** Emits a single fixed value. */
public final class SingleJust extends Single {
    /**
     * Held for the life of the source and emitted again on every subscription.
     */
    final Object value;

    public SingleJust(Object value) {
        this.value = value;
    }

    @Override
    protected void subscribeActual(SingleObserver observer) {
        // onSubscribe is always called before onSuccess, so the observer has a disposable before the value.
        observer.onSubscribe(Disposables.disposed());
        observer.onSuccess(value);
    }
}
