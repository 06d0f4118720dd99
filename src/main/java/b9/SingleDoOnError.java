/*
 * An RxJava operator that wraps a single source and runs a side-effect consumer on its error. Each
 * subscription wraps the observer in DoOnError, which forwards onSubscribe and onSuccess unchanged
 * and calls the consumer before onError. The consumer never sees success values and cannot turn an
 * error into a success.
 */
package b9;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

/** Hands an upstream error to a consumer before passing it downstream. */
public final class SingleDoOnError extends Single {
    final SingleSource source;
    final Consumer errorConsumer;

    public SingleDoOnError(SingleSource source, Consumer errorConsumer) {
        this.source = source;
        this.errorConsumer = errorConsumer;
    }

    @Override
    protected void subscribeActual(SingleObserver observer) {
        // Each subscription wraps the observer so that the consumer sees an error before
        // downstream does.
        source.subscribe(new DoOnError(observer));
    }

    final class DoOnError implements SingleObserver {
        private final SingleObserver downstream;

        DoOnError(SingleObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSuccess(Object value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onError(Throwable error) {
            // Values and subscription pass straight through. If the consumer throws, downstream
            // gets a composite of the original error and the consumer's failure.
            try {
                SingleDoOnError.this.errorConsumer.accept(error);
            } catch (Throwable ex) {
                // Fatal errors such as VirtualMachineError are rethrown here rather than wrapped,
                // and downstream then gets no signal.
                Exceptions.throwIfFatal(ex);
                // keep both the original error and the consumer's failure
                error = new CompositeException(error, ex);
            }
            // Reached unless a fatal error was rethrown, so downstream gets exactly one error.
            downstream.onError(error);
        }
    }
}
