/*
 * Exercises the b9 Single operators against RxJava 2 test consumers. SingleDoOnError and
 * SingleDoOnSuccess run side-effect consumers, SingleResumeNext swaps to a fallback source on
 * error, SingleJust emits one value and SingleToFlowable exposes a Single as a Flowable. The tests
 * cover the normal chain, consumers that throw, a null fallback, and disposal reaching whichever
 * source is current.
 */
package b9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.Single;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.SingleSubject;
import io.reactivex.subscribers.TestSubscriber;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class SingleOperatorsTest {
    /**
     * Two distinct exceptions let each assertion tell the source's error apart from the one a
     * consumer throws.
     */
    private final IllegalStateException boom = new IllegalStateException("boom");
    private final IllegalArgumentException thrown = new IllegalArgumentException("consumer");

    @Test
    public void errorIsSeenThenResumedWithTheFallbackAsFlowable() {
        List<Object> errors = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        // Read from the inside out: the error is recorded, replaced by "fallback", recorded again
        // as a success, then emitted as one item followed by completion.
        new SingleToFlowable(new SingleDoOnSuccess(new SingleResumeNext(new SingleDoOnError(Single.error(boom), errors::add), e -> new SingleJust("fallback")), values::add))
                .test().assertResult("fallback");
        assertEquals(List.of(boom), errors);
        assertEquals(List.of("fallback"), values);
    }

    @Test
    public void throwingConsumersJoinOrReplaceTheError() {
        TestObserver joined = new SingleDoOnError(Single.error(boom), e -> { throw thrown; }).test();
        // A throwing error consumer does not hide the source error: both arrive as one
        // CompositeException, with the source error first.
        assertEquals(List.of(boom, thrown), ((CompositeException) joined.errors().get(0)).getExceptions());
        // A throwing success consumer turns the success into its own error, and no value is
        // emitted.
        new SingleDoOnSuccess(new SingleJust("v"), v -> { throw thrown; }).test().assertError(thrown).assertNoValues();
    }

    @Test
    public void nullFallbackFailsWithBothErrors() {
        TestObserver observer = new SingleResumeNext(Single.error(boom), e -> null).test();
        List<Throwable> errors = ((CompositeException) observer.errors().get(0)).getExceptions();
        assertSame(boom, errors.get(0));
        // A null from the fallback function is reported next to the original error rather than
        // replacing it.
        assertEquals("The nextFunction returned a null SingleSource.", errors.get(1).getMessage());
    }

    @Test
    public void disposeAndCancelReachTheCurrentSource() {
        SingleSubject<Object> main = SingleSubject.create();
        SingleSubject<Object> fallback = SingleSubject.create();
        TestObserver observer = new SingleResumeNext(main, e -> fallback).test();
        main.onError(boom);
        // Once main fails, the operator is subscribed to the fallback, so disposing the observer
        // must reach the fallback and not only main.
        assertTrue(fallback.hasObservers());
        observer.dispose();
        assertFalse(fallback.hasObservers());

        SingleSubject<Object> source = SingleSubject.create();
        TestSubscriber subscriber = new SingleToFlowable(source).test();
        // Cancelling the Flowable subscription disposes the underlying Single subscription.
        subscriber.cancel();
        assertFalse(source.hasObservers());
    }
}
