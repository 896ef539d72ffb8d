// Stand-in for the runtime's frame locator (kotlin's DebugMetadataKt, which takes only its own
// continuation class): a frame's stack trace element from its class.
package coroutine;

final class DebugMetadata {
    private DebugMetadata() {
    }

    static StackTraceElement getStackTraceElement(BaseContinuation frame) {
        return new StackTraceElement(frame.getClass().getName(), "invokeSuspend", null, -1);
    }
}
