package b9;

import m8.s_2;
import m8.t_2;
import m8.u_2;

/** Hands an upstream error to a consumer before passing it downstream. */
public final class a_2 extends s_2 {
    final u_2 a;
    final s8.d_2 b;

    public a_2(u_2 source, s8.d_2 errorConsumer) {
        a = source;
        this.b = errorConsumer;
    }

    @Override
    protected void k(t_2 observer) {
        // Each subscription wraps the observer so that the consumer sees an error before
        // downstream does.
        a.b(new a_3(observer));
    }

    final class a_3 implements t_2 {
        private final t_2 a;

        a_3(t_2 downstream) {
            a = downstream;
        }

        @Override
        public void b(Object value) {
            a.b(value);
        }

        @Override
        public void c(p8.b_2 disposable) {
            a.c(disposable);
        }

        @Override
        public void onError(Throwable error) {
            // Values and subscription pass straight through. If the consumer throws, downstream
            // gets a composite of the original error and the consumer's failure.
            try {
                a_2.this.b.a(error);
            } catch (Throwable ex) {
                q8.b_2.b(ex);
                // keep both the original error and the consumer's failure
                error = new q8.a_2(error, ex);
            }
            a.onError(error);
        }
    }
}
