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
public final class d_2 extends Single {
    final SingleSource a;
    final Function b;

    public d_2(SingleSource source, Function fallbackFunction) {
        this.a = source;
        this.b = fallbackFunction;
    }

    @Override
    protected void subscribeActual(SingleObserver observer) {
        a.subscribe(new a_2(observer, b));
    }

    /**
     * This object is the disposable handed downstream. Its reference holds the upstream disposable
     * that onSubscribe accepts.
     */
    static final class a_2 extends AtomicReference implements SingleObserver, Disposable {
        final SingleObserver a;
        final Function b;

        a_2(SingleObserver downstream, Function fallbackFunction) {
            this.a = downstream;
            this.b = fallbackFunction;
        }

        @Override
        public void onSuccess(Object value) {
            a.onSuccess(value);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Downstream gets this wrapper rather than the upstream disposable, so disposing it
            // reaches whatever the reference holds.
            if (DisposableHelper.setOnce(this, disposable)) {
                a.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public void onError(Throwable error) {
            SingleSource next;
            try {
                // If the function throws or returns null, downstream gets a composite of the
                // original error and that failure. No fallback is subscribed in that case.
                next = (SingleSource) ObjectHelper.requireNonNull(b.apply(error), "The nextFunction returned a null SingleSource.");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                a.onError(new CompositeException(error, ex));
                return;
            }
            next.subscribe(new ResumeSingleObserver(this, a));
        }
    }
}
