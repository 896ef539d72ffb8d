package coroutine;

import java.io.Serializable;

/**
 * The delegate is the continuation to resume once this frame's invokeSuspend completes.
 */
public abstract class BaseContinuation implements b0.d_2, StackFrame, Serializable {
   private final b0.d_2 delegate;

   public BaseContinuation(b0.d_2 completion) {
      this.delegate = completion;
   }

   public b0.d_2 create(Object value, b0.d_2 completion) {
      k0.g_2.e(completion, "completion");
      // Subclasses that support creation must override this; the base version always throws.
      throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
   }

   public final b0.d_2 getDelegate() {
      return this.delegate;
   }

   @Override
   public StackFrame getCallerFrame() {
      b0.d_2 caller = this.delegate;
      // The caller counts as a frame only when it implements StackFrame; otherwise null ends the
      // frame walk.
      return caller instanceof StackFrame ? (StackFrame) caller : null;
   }

   @Override
   public final void g(Object result) {
      BaseContinuation current = this;

      // Walks up the chain of nested continuations in a loop instead of recursing.
      while (true) {
         d0.g_2.b(current);
         BaseContinuation param = current;
         b0.d_2 completion = param.delegate;
         k0.g_2.b(completion);

         Object next;
         try {
            Object outcome = param.invokeSuspend(result);
            // An outcome identical to c0.b_2.c() means this frame has not finished, so nothing is
            // passed to the caller.
            if (outcome == c0.b_2.c()) {
               return;
            }

            next = Z.g_2.a(outcome);
         } catch (Throwable e) {
            Z.g_2.a_2 companion = Z.g_2.a;
            next = Z.g_2.a(Z.h_2.a(e));
         }

         result = next;
         // Each completed frame releases its interception before its caller runs.
         param.releaseIntercepted();
         // The first delegate that is not a BaseContinuation gets the result through g, and the
         // loop ends.
         if (!(completion instanceof BaseContinuation)) {
            completion.g(result);
            return;
         }

         current = (BaseContinuation) completion;
      }
   }

   protected void releaseIntercepted() {
   }

   @Override
   public StackTraceElement getStackTraceElement() {
      return d0.f_2.d(this);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      Object element = this.getStackTraceElement();
      if (element == null) {
         element = this.getClass().getName();
      }

      String text = builder.append("Continuation at ").append(element).toString();
      return text;
   }

   protected abstract Object invokeSuspend(Object result);
}
