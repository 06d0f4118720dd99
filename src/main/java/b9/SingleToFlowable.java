/*
 * Bridges a single source to a Reactive Streams flowable that emits the one value and completes.
 * SingleToFlowableObserver is both the observer of the single and the subscription that downstream
 * holds. DeferredScalarSubscription keeps the value until downstream requests it, so backpressure
 * is respected.
 */
package b9;

import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;

import org.reactivestreams.Subscriber;

/** Exposes a single-value source as a flowable. */
public final class SingleToFlowable extends Flowable {
    final SingleSource source;

    public SingleToFlowable(SingleSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber subscriber) {
        source.subscribe(new SingleToFlowableObserver(subscriber));
    }

    static final class SingleToFlowableObserver extends DeferredScalarSubscription implements SingleObserver {
        Disposable upstream;

        SingleToFlowableObserver(Subscriber downstream) {
            super(downstream);
        }

        @Override
        public void onSuccess(Object value) {
            // complete emits at once if a request is already pending; otherwise it stores the
            // value until a request arrives.
            complete(value);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // The accepted disposable is kept so that cancel can dispose the single source.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void cancel() {
            // Cancelling disposes the source too. upstream is only set in onSubscribe(), before
            // downstream.onSubscribe hands this object downstream.
            super.cancel();
            upstream.dispose();
        }

        @Override
        public void onError(Throwable error) {
            downstream.onError(error);
        }
    }
}
