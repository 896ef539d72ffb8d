/*
 * One link in a debug chain of caller frames and stack trace elements.
 */
package coroutine;

public interface StackFrame {
   StackFrame getCallerFrame();

   StackTraceElement getStackTraceElement();
}
