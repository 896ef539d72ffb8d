package coroutine;

public abstract class ContextContinuation extends BaseContinuation {
   /**
    * Transient, so the cache is not serialized; null means the interceptor has not been asked yet.
    */
   private transient b0.d_2 intercepted;
   private final b0.g_2 context;

   public ContextContinuation(b0.d_2 completion, b0.g_2 context) {
      super(completion);
      this.context = context;
   }

   @Override
   public b0.g_2 getContext() {
      b0.g_2 current = this.context;
      k0.g_2.b(current);
      return current;
   }

   @Override
   protected void releaseIntercepted() {
      b0.d_2 continuation = this.intercepted;
      // Nothing is handed back when the continuation was never intercepted or intercepted to
      // itself.
      if (continuation != null && continuation != this) {
         b0.g_2.b_2 element = this.getContext().b(b0.e_2.C);
         k0.g_2.b(element);
         b0.e_2 interceptor = (b0.e_2) element;
         interceptor.q(continuation);
      }

      // Set to d0.b_2.a rather than null, so a later intercepted() returns that value instead of
      // asking again.
      this.intercepted = d0.b_2.a;
   }

   public final b0.d_2 intercepted() {
      b0.d_2 result = this.intercepted;
      if (result == null) {
         b0.e_2 interceptor = (b0.e_2) this.getContext().b(b0.e_2.C);
         // Falls back to this when there is no interceptor or it returns null; either way, the
         // result is cached.
         if (interceptor == null || (result = interceptor.K(this)) == null) {
            result = this;
         }
         this.intercepted = result;
      }

      return result;
   }

   public ContextContinuation(b0.d_2 completion) {
      this(completion, completion != null ? completion.getContext() : null);
   }
}
