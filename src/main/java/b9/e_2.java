package b9;

import m8.f_2;
import m8.t_2;
import m8.u_2;

/** Exposes a single-value source as a flowable. */
public final class e_2 extends f_2 {
    final u_2 b;

    public e_2(u_2 source) {
        b = source;
    }

    @Override
    public void J(jb.b_2 subscriber) {
        b.b(new a_2(subscriber));
    }

    static final class a_2 extends f9.c_2 implements t_2 {
        p8.b_2 c;

        a_2(jb.b_2 downstream) {
            super(downstream);
        }

        @Override
        public void b(Object value) {
            g(value);
        }

        @Override
        public void c(p8.b_2 disposable) {
            // The accepted disposable is kept so that cancel can dispose the single source.
            if (t8.b_2.q(this.c, disposable)) {
                this.c = disposable;
                a.e(this);
            }
        }

        @Override
        public void cancel() {
            // Cancelling disposes the source too. c is only set in c(), before a.e hands this
            // object downstream.
            super.cancel();
            c.i();
        }

        @Override
        public void onError(Throwable error) {
            a.onError(error);
        }
    }
}
