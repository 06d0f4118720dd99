package b9;

import m8.s_2;
import m8.t_2;
import m8.u_2;

/** Hands each success value to a consumer before passing it downstream. */
public final class b_2 extends s_2 {
    final u_2 a;
    final s8.d_2 b;

    public b_2(u_2 source, s8.d_2 successConsumer) {
        this.a = source;
        b = successConsumer;
    }

    @Override
    protected void k(t_2 observer) {
        a.b(new a_2(observer));
    }

    final class a_2 implements t_2 {
        private final t_2 a;

        a_2(t_2 downstream) {
            this.a = downstream;
        }

        @Override
        public void b(Object value) {
            // The consumer runs before the value goes downstream. If it throws, downstream gets
            // that exception instead, and the value is never delivered.
            try {
                b_2.this.b.a(value);
            } catch (Throwable ex) {
                q8.b_2.b(ex);
                a.onError(ex);
                return;
            }
            a.b(value);
        }

        @Override
        public void c(p8.b_2 disposable) {
            a.c(disposable);
        }

        @Override
        public void onError(Throwable error) {
            a.onError(error);
        }
    }
}
