/*
 * An RxJava operator that runs a side-effect consumer on the success value of a single source
 * before passing it on. Each subscription wraps the observer in DoOnSuccess. onSubscribe and
 * onError pass straight through, so the consumer sees only values.
 */
package b9;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

/** Hands each success value to a consumer before passing it downstream. */
public final class SingleDoOnSuccess extends Single {
    final SingleSource source;
    final Consumer successConsumer;

    public SingleDoOnSuccess(SingleSource source, Consumer successConsumer) {
        this.source = source;
        this.successConsumer = successConsumer;
    }

    @Override
    protected void subscribeActual(SingleObserver observer) {
        // Each subscriber gets its own wrapper, so no state is shared between subscribers.
        source.subscribe(new DoOnSuccess(observer));
    }

    final class DoOnSuccess implements SingleObserver {
        private final SingleObserver downstream;

        DoOnSuccess(SingleObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSuccess(Object value) {
            // The consumer runs before the value goes downstream. If it throws, downstream gets
            // that exception instead, and the value is never delivered.
            try {
                SingleDoOnSuccess.this.successConsumer.accept(value);
            } catch (Throwable ex) {
                // Fatal errors are rethrown rather than sent downstream as onError.
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }
            downstream.onSuccess(value);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onError(Throwable error) {
            // Upstream errors skip the consumer.
            downstream.onError(error);
        }
    }
}
