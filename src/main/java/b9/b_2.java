package b9;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

/** Hands each success value to a consumer before passing it downstream. */
public final class b_2 extends Single {
    final SingleSource a;
    final Consumer b;

    public b_2(SingleSource source, Consumer successConsumer) {
        this.a = source;
        b = successConsumer;
    }

    @Override
    protected void subscribeActual(SingleObserver observer) {
        a.subscribe(new a_2(observer));
    }

    final class a_2 implements SingleObserver {
        private final SingleObserver a;

        a_2(SingleObserver downstream) {
            this.a = downstream;
        }

        @Override
        public void onSuccess(Object value) {
            // The consumer runs before the value goes downstream. If it throws, downstream gets
            // that exception instead, and the value is never delivered.
            try {
                b_2.this.b.accept(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                a.onError(ex);
                return;
            }
            a.onSuccess(value);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            a.onSubscribe(disposable);
        }

        @Override
        public void onError(Throwable error) {
            a.onError(error);
        }
    }
}
