package b9;

import java.util.concurrent.atomic.AtomicReference;

import m8.s_2;
import m8.t_2;
import m8.u_2;

import w8.f_2;

/** On error, switches to the source returned by the fallback function. */
public final class d_2 extends s_2 {
    final u_2 a;
    final s8.e_2 b;

    public d_2(u_2 source, s8.e_2 fallbackFunction) {
        this.a = source;
        this.b = fallbackFunction;
    }

    @Override
    protected void k(t_2 observer) {
        a.b(new a_2(observer, b));
    }

    /**
     * This object is the disposable handed downstream. Its reference holds the upstream disposable
     * that c accepts.
     */
    static final class a_2 extends AtomicReference implements t_2, p8.b_2 {
        final t_2 a;
        final s8.e_2 b;

        a_2(t_2 downstream, s8.e_2 fallbackFunction) {
            this.a = downstream;
            this.b = fallbackFunction;
        }

        @Override
        public void b(Object value) {
            a.b(value);
        }

        @Override
        public void c(p8.b_2 disposable) {
            // Downstream gets this wrapper rather than the upstream disposable, so disposing it
            // reaches whatever the reference holds.
            if (t8.b_2.p(this, disposable)) {
                a.c(this);
            }
        }

        @Override
        public void i() {
            t8.b_2.a(this);
        }

        @Override
        public boolean m() {
            return t8.b_2.b((p8.b_2) get());
        }

        @Override
        public void onError(Throwable error) {
            u_2 next;
            try {
                // If the function throws or returns null, downstream gets a composite of the
                // original error and that failure. No fallback is subscribed in that case.
                next = (u_2) u8.b_2.d(b.apply(error), "The nextFunction returned a null SingleSource.");
            } catch (Throwable ex) {
                q8.b_2.b(ex);
                a.onError(new q8.a_2(error, ex));
                return;
            }
            next.b(new f_2(this, a));
        }
    }
}
