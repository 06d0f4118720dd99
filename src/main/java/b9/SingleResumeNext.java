/*
 * An RxJava operator that subscribes to a single source and, if that source fails, asks
 * fallbackFunction for another single source and continues with it. ResumeMainSingleObserver is
 * both the upstream observer and the disposable that downstream holds. Its atomic reference first
 * holds the upstream disposable and is then passed to ResumeSingleObserver for the fallback, so
 * one dispose call cancels whichever source is current. Successes pass through unchanged.
 */
package b9;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;

import io.reactivex.internal.observers.ResumeSingleObserver;

/** On error, switches to the source returned by the fallback function. */
public final class SingleResumeNext extends Single {
    final SingleSource source;
    /**
     * Called at most once per subscription, with the original error.
     */
    final Function fallbackFunction;

    public SingleResumeNext(SingleSource source, Function fallbackFunction) {
        this.source = source;
        this.fallbackFunction = fallbackFunction;
    }

    @Override
    protected void subscribeActual(SingleObserver observer) {
        source.subscribe(new ResumeMainSingleObserver(observer, fallbackFunction));
    }

    /**
     * This object is the disposable handed downstream. Its reference holds the upstream disposable
     * that onSubscribe accepts.
     */
    static final class ResumeMainSingleObserver extends AtomicReference implements SingleObserver, Disposable {
        final SingleObserver downstream;
        final Function fallbackFunction;

        ResumeMainSingleObserver(SingleObserver downstream, Function fallbackFunction) {
            this.downstream = downstream;
            this.fallbackFunction = fallbackFunction;
        }

        @Override
        public void onSuccess(Object value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Downstream gets this wrapper rather than the upstream disposable, so disposing it
            // reaches whatever the reference holds.
            if (DisposableHelper.setOnce(this, disposable)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            // Disposes whatever the reference holds and leaves it marked disposed, so a disposable
            // that arrives later, from setOnce or the fallback, is disposed when it arrives.
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Reads the current holder rather than a saved flag, so the answer stays correct after
            // the switch to the fallback.
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public void onError(Throwable error) {
            SingleSource next;
            try {
                // If the function throws or returns null, downstream gets a composite of the
                // original error and that failure. No fallback is subscribed in that case.
                next = (SingleSource) ObjectHelper.requireNonNull(fallbackFunction.apply(error), "The nextFunction returned a null SingleSource.");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(new CompositeException(error, ex));
                return;
            }
            // The fallback's disposable goes into this same reference through the parent passed to
            // ResumeSingleObserver and replaces the spent upstream one. The fallback's success or
            // error goes straight downstream, with no second fallback.
            next.subscribe(new ResumeSingleObserver(this, downstream));
        }
    }
}
