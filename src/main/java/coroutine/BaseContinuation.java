/*
 * Runs a chain of suspended frames, where each frame holds the continuation that receives its
 * result. resumeWith calls the subclass's invokeSuspend and passes each finished result up that
 * chain in a loop. It stops at the first frame that suspends, or at the first delegate outside
 * this class. Subclasses must implement invokeSuspend and may override create and
 * releaseIntercepted.
 */
package coroutine;

import java.io.Serializable;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseContinuation implements Continuation<Object>, StackFrame, Serializable {
   private final Continuation<Object> delegate;

   public BaseContinuation(Continuation<Object> completion) {
      this.delegate = completion;
   }

   public Continuation<Object> create(Object value, Continuation<Object> completion) {
      Intrinsics.checkNotNullParameter(completion, "completion");
      // Always throws unless overridden, though completion is still checked for null first.
      throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
   }

   public final Continuation<Object> getDelegate() {
      return this.delegate;
   }

   @Override
   public StackFrame getCallerFrame() {
      Continuation<Object> caller = this.delegate;
      // The caller walk ends with null at a delegate that is not a StackFrame, including a null
      // one.
      return caller instanceof StackFrame ? (StackFrame) caller : null;
   }

   @Override
   public final void resumeWith(Object result) {
      BaseContinuation current = this;

      // Walks up the chain of nested continuations in a loop instead of recursing.
      while (true) {
         DebugProbesKt.probeCoroutineResumed(current);
         Continuation<Object> completion = current.delegate;
         // A frame without a delegate cannot be resumed, because checkNotNull throws before
         // invokeSuspend runs.
         Intrinsics.checkNotNull(completion);

         try {
            Object outcome = current.invokeSuspend(result);
            // An outcome identical to COROUTINE_SUSPENDED means this frame has not finished, so
            // nothing is passed to the caller.
            if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
               return;
            }

            result = outcome;
         } catch (Throwable e) {
            // A thrown exception becomes a failure Result that is passed up like any other result
            // instead of propagating.
            result = ResultKt.createFailure(e);
         }

         // Runs only once this frame has finished, and before its caller is resumed.
         current.releaseIntercepted();
         // The first delegate that is not a BaseContinuation gets the result through resumeWith,
         // and the loop ends.
         if (!(completion instanceof BaseContinuation)) {
            completion.resumeWith(result);
            return;
         }

         current = (BaseContinuation) completion;
      }
   }

   /**
    * Does nothing by default; ContextContinuation overrides it.
    */
   protected void releaseIntercepted() {
   }

   @Override
   public StackTraceElement getStackTraceElement() {
      return DebugMetadata.getStackTraceElement(this);
   }

   @Override
   public String toString() {
      Object element = this.getStackTraceElement();
      if (element == null) {
         // Without debug metadata, the class name is shown instead.
         element = this.getClass().getName();
      }

      return "Continuation at " + element;
   }

   protected abstract Object invokeSuspend(Object result);
}
