package b9;

import m8.s_2;
import m8.t_2;

/** Emits a single fixed value. */
public final class c_2 extends s_2 {
    final Object a;

    public c_2(Object value) {
        this.a = value;
    }

    @Override
    protected void k(t_2 observer) {
        // c is always called before b, so the observer has a disposable before the value.
        observer.c(p8.c_2.a());
        observer.b(a);
    }
}
