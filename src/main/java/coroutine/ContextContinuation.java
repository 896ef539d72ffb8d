/*
 * Adds a coroutine context to BaseContinuation, along with a cached version of this frame wrapped
 * by the context's interceptor. intercepted() asks the ContinuationInterceptor once and stores its
 * answer. releaseIntercepted, called by resumeWith after the frame finishes, returns that wrapper
 * to the interceptor and marks the frame completed.
 */
package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContextContinuation extends BaseContinuation {
   /**
    * null means not yet intercepted; because the field is transient, a deserialized frame starts
    * again at null.
    */
   private transient Continuation<Object> intercepted;
   private final CoroutineContext context;

   public ContextContinuation(Continuation<Object> completion, CoroutineContext context) {
      super(completion);
      this.context = context;
   }

   @Override
   public CoroutineContext getContext() {
      CoroutineContext current = this.context;
      // Throws when the context is null, as it is with a null completion.
      Intrinsics.checkNotNull(current);
      return current;
   }

   @Override
   protected void releaseIntercepted() {
      Continuation<Object> continuation = this.intercepted;
      // Nothing is released when no wrapper was made or the interceptor returned this frame
      // itself.
      if (continuation != null && continuation != this) {
         ContinuationInterceptor interceptor = this.getContext().get(ContinuationInterceptor.Key);
         Intrinsics.checkNotNull(interceptor);
         interceptor.releaseInterceptedContinuation(continuation);
      }

      // Set to CompletedContinuation.INSTANCE rather than null, so a later intercepted() returns
      // that value instead of asking again.
      this.intercepted = CompletedContinuation.INSTANCE;
   }

   public final Continuation<Object> intercepted() {
      Continuation<Object> result = this.intercepted;
      if (result == null) {
         ContinuationInterceptor interceptor = this.getContext().get(ContinuationInterceptor.Key);
         // With no interceptor, or one that returns null, the frame stands as its own intercepted
         // continuation.
         if (interceptor == null || (result = interceptor.interceptContinuation(this)) == null) {
            result = this;
         }
         this.intercepted = result;
      }

      return result;
   }

   public ContextContinuation(Continuation<Object> completion) {
      this(completion, completion != null ? completion.getContext() : null);
   }
}
