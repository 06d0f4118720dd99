package b9;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

/** Hands an upstream error to a consumer before passing it downstream. */
public final class a_2 extends Single {
    final SingleSource a;
    final Consumer b;

    public a_2(SingleSource source, Consumer errorConsumer) {
        a = source;
        this.b = errorConsumer;
    }

    @Override
    protected void subscribeActual(SingleObserver observer) {
        // Each subscription wraps the observer so that the consumer sees an error before
        // downstream does.
        a.subscribe(new a_3(observer));
    }

    final class a_3 implements SingleObserver {
        private final SingleObserver a;

        a_3(SingleObserver downstream) {
            a = downstream;
        }

        @Override
        public void onSuccess(Object value) {
            a.onSuccess(value);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            a.onSubscribe(disposable);
        }

        @Override
        public void onError(Throwable error) {
            // Values and subscription pass straight through. If the consumer throws, downstream
            // gets a composite of the original error and the consumer's failure.
            try {
                a_2.this.b.accept(error);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // keep both the original error and the consumer's failure
                error = new CompositeException(error, ex);
            }
            a.onError(error);
        }
    }
}
