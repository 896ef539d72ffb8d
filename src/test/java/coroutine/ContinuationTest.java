package coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import org.junit.Test;

public class ContinuationTest {
    /** The caller at the top of a chain: keeps what reaches it. */
    static class Root implements b0.d_2 {
        final b0.g_2 context;
        final List<Object> results = new ArrayList<>();

        Root(b0.g_2 context) {
            this.context = context;
        }

        @Override
        public b0.g_2 getContext() {
            return context;
        }

        @Override
        public void g(Object result) {
            results.add(result);
        }
    }

    static class Frame extends ContextContinuation {
        final Function<Object, Object> body;

        Frame(b0.d_2 completion, Function<Object, Object> body) {
            super(completion);
            this.body = body;
        }

        @Override
        protected Object invokeSuspend(Object result) {
            return body.apply(result);
        }
    }

    /** Wraps each continuation it is asked for, or answers null when told to. */
    static class Interceptor implements b0.e_2 {
        final boolean answers;
        final List<b0.d_2> asked = new ArrayList<>();
        final List<b0.d_2> released = new ArrayList<>();

        Interceptor(boolean answers) {
            this.answers = answers;
        }

        @Override
        public b0.d_2 K(b0.d_2 continuation) {
            asked.add(continuation);
            return answers ? new Root(this) : null;
        }

        @Override
        public void q(b0.d_2 continuation) {
            released.add(continuation);
        }
    }

    final Interceptor interceptor = new Interceptor(true);
    final Root root = new Root(interceptor);
    final Frame outer = new Frame(root, r -> r + "!");

    @Test
    public void valueGoesUpTheChainAndEachFrameReleasesItsInterception() {
        Frame inner = new Frame(outer, r -> r + "?");
        b0.d_2 wrapped = inner.intercepted();
        inner.g("x");
        assertEquals(List.of("x?!"), root.results);
        assertEquals(List.of(wrapped), interceptor.released);
        assertSame(d0.b_2.a, inner.intercepted());
        assertSame(d0.b_2.a, outer.intercepted());
    }

    @Test
    public void thrownExceptionGoesUpAsTheFailureResult() {
        IllegalStateException boom = new IllegalStateException("boom");
        new Frame(new Frame(root, r -> r), r -> {
            throw boom;
        }).g("x");
        assertEquals(1, root.results.size());
        assertSame(boom, ((Z.h_2) root.results.get(0)).exception);
    }

    @Test
    public void suspendedMarkerStopsTheWalk() {
        Frame inner = new Frame(outer, r -> c0.b_2.c());
        inner.intercepted();
        inner.g("x");
        assertTrue(root.results.isEmpty());
        assertTrue(interceptor.released.isEmpty());
    }

    @Test
    public void interceptedAsksOnceAndFallsBackToItself() {
        assertSame(outer.intercepted(), outer.intercepted());
        assertEquals(List.of(outer), interceptor.asked);

        Interceptor silent = new Interceptor(false);
        Frame unanswered = new Frame(new Root(silent), r -> r);
        assertSame(unanswered, unanswered.intercepted());
        Frame alone = new Frame(new Root(b0.h_2.a), r -> r);
        assertSame(alone, alone.intercepted());

        unanswered.releaseIntercepted();
        assertTrue(silent.released.isEmpty());
        assertSame(d0.b_2.a, unanswered.intercepted());
    }

    static class Restricted extends RestrictedContinuation {
        Restricted(b0.d_2 completion) {
            super(completion);
        }

        @Override
        protected Object invokeSuspend(Object result) {
            return result;
        }
    }

    @Test
    public void restrictedRefusesAContextAndReportsTheEmptyOne() {
        assertThrows(IllegalArgumentException.class, () -> new Restricted(root));
        Root empty = new Root(b0.h_2.a);
        Restricted accepted = new Restricted(empty);
        assertSame(b0.h_2.a, accepted.getContext());
        accepted.g(5);
        assertEquals(List.of(5), empty.results);
        assertThrows(NullPointerException.class, () -> new Restricted(null).g(5));
    }

    static class Lambda extends ArityLambda {
        Lambda(int arity, b0.d_2 completion) {
            super(arity, completion);
        }

        @Override
        protected Object invokeSuspend(Object result) {
            return result;
        }
    }

    @Test
    public void arityLambdaGivesItsArityAndText() {
        assertEquals(2, new Lambda(2, null).c());
        assertEquals("(Any?, Any?) -> Any? in coroutine.ContinuationTest$Lambda",
                new Lambda(2, null).toString());
        assertTrue(new Lambda(2, root).toString()
                .startsWith("Continuation at coroutine.ContinuationTest$Lambda.invokeSuspend"));
    }

    @Test
    public void stackFrameWalksTheChainAndNamesTheFrame() {
        Frame inner = new Frame(outer, r -> r);
        assertSame(outer, inner.getCallerFrame());
        assertNull(outer.getCallerFrame());
        StackTraceElement element = inner.getStackTraceElement();
        assertEquals(Frame.class.getName(), element.getClassName());
        assertEquals("invokeSuspend", element.getMethodName());
        assertEquals("Continuation at " + element, inner.toString());
    }
}
