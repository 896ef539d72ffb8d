// Stand-in for the runtime's frame locator: a frame's stack trace element from its class.
package d0;

import coroutine.BaseContinuation;

public final class f_2 {
    private f_2() {
    }

    public static StackTraceElement d(BaseContinuation frame) {
        return new StackTraceElement(frame.getClass().getName(), "invokeSuspend", null, -1);
    }
}
