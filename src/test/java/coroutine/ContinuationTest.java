/*
 * Tests the continuation base classes through small subclasses: Frame, Restricted and Lambda each
 * add a body to ContextContinuation, RestrictedContinuation and ArityLambda. A chain is built from
 * the inside out: each frame's completion is the next frame, and the last is a Root that records
 * what reaches it. resumeWith on the innermost frame runs each body in turn and passes its return
 * upward. The shared fixture gives every test a Root whose context is a single answering
 * Interceptor, and an outer Frame that appends "!".
 */
package coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import kotlin.Result;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.functions.Function1;
import org.junit.Test;

public class ContinuationTest {
    /** The caller at the top of a chain: keeps what reaches it. */
    static class Root implements Continuation<Object> {
        final CoroutineContext context;
        /**
         * Each resumeWith appends, so the list order is the order of completions.
         */
        final List<Object> results = new ArrayList<>();

        Root(CoroutineContext context) {
            this.context = context;
        }

        @Override
        public CoroutineContext getContext() {
            return context;
        }

        @Override
        public void resumeWith(Object result) {
            results.add(result);
        }
    }

    static class Frame extends ContextContinuation {
        final Function<Object, Object> body;

        Frame(Continuation<Object> completion, Function<Object, Object> body) {
            super(completion);
            this.body = body;
        }

        @Override
        protected Object invokeSuspend(Object result) {
            // The body's return is what the base class passes to the completion, unless it is the
            // suspension marker.
            return body.apply(result);
        }
    }

    /** Wraps each continuation it is asked for, or answers null when told to. */
    static class Interceptor extends AbstractCoroutineContextElement
            implements ContinuationInterceptor {
        final boolean answers;
        /**
         * asked records each interceptContinuation call and released each continuation handed
         * back; the tests check both by identity.
         */
        final List<Continuation<?>> asked = new ArrayList<>();
        final List<Continuation<?>> released = new ArrayList<>();

        Interceptor(boolean answers) {
            // Registering under ContinuationInterceptor.Key is what lets a context lookup of that
            // key find this element.
            super(ContinuationInterceptor.Key);
            this.answers = answers;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation) {
            asked.add(continuation);
            // A new Root is returned as the wrapper, so intercepted() and the released list can be
            // compared by identity; the cast is unchecked because Root is typed to Object.
            return answers ? (Continuation<T>) new Root(this) : null;
        }

        @Override
        public void releaseInterceptedContinuation(Continuation<?> continuation) {
            released.add(continuation);
        }
    }

    final Interceptor interceptor = new Interceptor(true);
    /**
     * The interceptor itself serves as Root's context, since a single element is a one-element
     * context.
     */
    final Root root = new Root(interceptor);
    final Frame outer = new Frame(root, r -> r + "!");

    @Test
    public void valueGoesUpTheChainAndEachFrameReleasesItsInterception() {
        Frame inner = new Frame(outer, r -> r + "?");
        Continuation<Object> wrapped = inner.intercepted();
        // "x" becomes "x?" in inner and "x?!" in outer before Root gets it. Only inner was
        // intercepted, so released holds just its wrapper, and afterwards both frames report the
        // completed marker.
        inner.resumeWith("x");
        assertEquals(List.of("x?!"), root.results);
        assertEquals(List.of(wrapped), interceptor.released);
        assertSame(CompletedContinuation.INSTANCE, inner.intercepted());
        assertSame(CompletedContinuation.INSTANCE, outer.intercepted());
    }

    @Test
    public void thrownExceptionGoesUpAsTheFailureResult() {
        IllegalStateException boom = new IllegalStateException("boom");
        // The thrown exception becomes a Result.Failure, and the outer frame's identity body hands
        // that object on, so Root receives the same exception instance.
        new Frame(new Frame(root, r -> r), r -> {
            throw boom;
        }).resumeWith("x");
        assertEquals(1, root.results.size());
        assertSame(boom, ((Result.Failure) root.results.get(0)).exception);
    }

    @Test
    public void suspendedMarkerStopsTheWalk() {
        // Returning COROUTINE_SUSPENDED ends the walk at inner: neither Root nor the release list
        // sees anything, although inner had been intercepted.
        Frame inner = new Frame(outer, r -> IntrinsicsKt.getCOROUTINE_SUSPENDED());
        inner.intercepted();
        inner.resumeWith("x");
        assertTrue(root.results.isEmpty());
        assertTrue(interceptor.released.isEmpty());
    }

    @Test
    public void interceptedAsksOnceAndFallsBackToItself() {
        // The second call returns the cached wrapper, so the interceptor is asked only once.
        assertSame(outer.intercepted(), outer.intercepted());
        assertEquals(List.of(outer), interceptor.asked);

        Interceptor silent = new Interceptor(false);
        // A null answer and an empty context both leave the frame as its own intercepted
        // continuation.
        Frame unanswered = new Frame(new Root(silent), r -> r);
        assertSame(unanswered, unanswered.intercepted());
        Frame alone = new Frame(new Root(EmptyCoroutineContext.INSTANCE), r -> r);
        assertSame(alone, alone.intercepted());

        // Releasing a frame that intercepted to itself does not call the interceptor's release,
        // but it still marks the frame completed.
        unanswered.releaseIntercepted();
        assertTrue(silent.released.isEmpty());
        assertSame(CompletedContinuation.INSTANCE, unanswered.intercepted());
    }

    static class Restricted extends RestrictedContinuation {
        Restricted(Continuation<Object> completion) {
            super(completion);
        }

        @Override
        protected Object invokeSuspend(Object result) {
            return result;
        }
    }

    @Test
    public void restrictedRefusesAContextAndReportsTheEmptyOne() {
        // Any non-empty context is refused at construction, while a null completion ends in
        // NullPointerException by the time resumeWith runs.
        assertThrows(IllegalArgumentException.class, () -> new Restricted(root));
        Root empty = new Root(EmptyCoroutineContext.INSTANCE);
        Restricted accepted = new Restricted(empty);
        assertSame(EmptyCoroutineContext.INSTANCE, accepted.getContext());
        // 5 passes through the identity body straight to the completion.
        accepted.resumeWith(5);
        assertEquals(List.of(5), empty.results);
        assertThrows(NullPointerException.class, () -> new Restricted(null).resumeWith(5));
    }

    static class Lambda extends ArityLambda implements Function1<Object, Object> {
        Lambda(int arity, Continuation<Object> completion) {
            super(arity, completion);
        }

        @Override
        public Object invoke(Object value) {
            // Calls the body directly, with no walk up a completion chain.
            return invokeSuspend(value);
        }

        @Override
        protected Object invokeSuspend(Object result) {
            return result;
        }
    }

    @Test
    public void arityLambdaGivesItsArityAndText() {
        // Without a completion, toString renders the lambda's Function1 type; with one, it uses
        // the continuation's "Continuation at" text.
        assertEquals(2, new Lambda(2, null).getArity());
        assertEquals("Function1<java.lang.Object, java.lang.Object>",
                new Lambda(2, null).toString());
        assertTrue(new Lambda(2, root).toString()
                .startsWith("Continuation at coroutine.ContinuationTest$Lambda.invokeSuspend"));
    }

    @Test
    public void stackFrameWalksTheChainAndNamesTheFrame() {
        Frame inner = new Frame(outer, r -> r);
        // outer is a frame, so inner reports it as its caller; outer's completion is a plain Root,
        // so outer reports none.
        assertSame(outer, inner.getCallerFrame());
        assertNull(outer.getCallerFrame());
        StackTraceElement element = inner.getStackTraceElement();
        assertEquals(Frame.class.getName(), element.getClassName());
        assertEquals("invokeSuspend", element.getMethodName());
        // toString is the stack trace element prefixed with "Continuation at ", and that element
        // names Frame and invokeSuspend.
        assertEquals("Continuation at " + element, inner.toString());
    }
}
