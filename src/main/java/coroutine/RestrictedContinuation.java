package coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class RestrictedContinuation extends BaseContinuation {

   public RestrictedContinuation(Continuation<Object> completion) {
      super(completion);
      // A null completion is allowed; otherwise its context must be exactly
      // EmptyCoroutineContext.INSTANCE, compared by identity.
      if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
         throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
      }
   }

   /**
    * Always EmptyCoroutineContext.INSTANCE, whatever the completion carried.
    */
   @Override
   public CoroutineContext getContext() {
      return EmptyCoroutineContext.INSTANCE;
   }
}
