package coroutine;

import k0.n_2;

public abstract class ArityLambda extends ContextContinuation implements k0.f_2 {
   /**
    * Fixed at construction and reported by c().
    */
   private final int arity;

   public ArityLambda(int arity, b0.d_2 completion) {
      super(completion);
      this.arity = arity;
   }

   @Override
   public int c() {
      return this.arity;
   }

   @Override
   public String toString() {
      String text;
      // Without a delegate, the text comes from n_2.d; with one, the base "Continuation at" form
      // is used.
      if (this.getDelegate() == null) {
         text = n_2.d(this);
         k0.g_2.d(text, "renderLambdaToString(this)");
      } else {
         text = super.toString();
      }

      return text;
   }
}
