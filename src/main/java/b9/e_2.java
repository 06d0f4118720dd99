package b9;

import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;

import org.reactivestreams.Subscriber;

/** Exposes a single-value source as a flowable. */
public final class e_2 extends Flowable {
    final SingleSource b;

    public e_2(SingleSource source) {
        b = source;
    }

    @Override
    public void subscribeActual(Subscriber subscriber) {
        b.subscribe(new a_2(subscriber));
    }

    static final class a_2 extends DeferredScalarSubscription implements SingleObserver {
        Disposable c;

        a_2(Subscriber downstream) {
            super(downstream);
        }

        @Override
        public void onSuccess(Object value) {
            complete(value);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // The accepted disposable is kept so that cancel can dispose the single source.
            if (DisposableHelper.validate(this.c, disposable)) {
                this.c = disposable;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void cancel() {
            // Cancelling disposes the source too. c is only set in onSubscribe(), before
            // downstream.onSubscribe hands this object downstream.
            super.cancel();
            c.dispose();
        }

        @Override
        public void onError(Throwable error) {
            downstream.onError(error);
        }
    }
}
