package coroutine;

public abstract class RestrictedContinuation extends BaseContinuation {

   public RestrictedContinuation(b0.d_2 completion) {
      super(completion);
      // A null completion is allowed; otherwise its context must be exactly b0.h_2.a, compared by
      // identity.
      if (completion != null && completion.getContext() != b0.h_2.a) {
         throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
      }
   }

   /**
    * Always b0.h_2.a, whatever the completion carried.
    */
   @Override
   public b0.g_2 getContext() {
      b0.g_2 context = b0.h_2.a;
      return context;
   }
}
