/*
 * Prints the continuation behaviour that ContinuationTest asserts, using its helper classes. A
 * value and a failure each travel up a two-frame chain into one Root, while a suspension leaves
 * that Root untouched. A Restricted built on a context holding an interceptor is refused, and an
 * ArityLambda shows its arity and its text.
 */
package coroutine;

import coroutine.ContinuationTest.Frame;
import coroutine.ContinuationTest.Interceptor;
import coroutine.ContinuationTest.Lambda;
import coroutine.ContinuationTest.Restricted;
import coroutine.ContinuationTest.Root;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * The library's example: a two-frame chain with an interceptor in its context, resumed with a
 * value, then with a failure, then suspended; a restricted continuation refused; an arity lambda's
 * text. Arguments: [value] [failure message] [arity].
 */
public class ContinuationStart {
    public static void main(String[] args) {
        String value = args.length > 0 ? args[0] : "x";
        String message = args.length > 1 ? args[1] : "boom";
        // A non-numeric third argument makes parseInt throw NumberFormatException before anything
        // is printed.
        int arity = args.length > 2 ? Integer.parseInt(args[2]) : 2;
        Interceptor interceptor = new Interceptor(true);
        Root root = new Root(interceptor);

        Frame inner = new Frame(new Frame(root, r -> "outer(" + r + ")"), r -> "inner(" + r + ")");
        System.out.println("intercepted: " + inner.intercepted().getClass().getSimpleName());
        inner.resumeWith(value);
        System.out.println("value reached the caller: " + root.results + ", released " + interceptor.released.size());

        new Frame(new Frame(root, r -> r), r -> {
            throw new IllegalStateException(message);
        }).resumeWith(value);
        // Index 1 holds it because the first chain put its value at index 0.
        System.out.println("failure reached the caller: " + root.results.get(1));

        new Frame(new Frame(root, r -> r), r -> IntrinsicsKt.getCOROUTINE_SUSPENDED()).resumeWith(value);
        // The size stays at 2, since the suspended chain never reaches root.
        System.out.println("suspended: caller still has " + root.results.size() + " results");

        try {
            // root's context holds the interceptor, so the constructor throws.
            new Restricted(root);
        } catch (IllegalArgumentException e) {
            System.out.println("restricted refused: " + e.getMessage());
        }
        Lambda lambda = new Lambda(arity, null);
        System.out.println("arity lambda: " + lambda.getArity() + " " + lambda + " / with a caller: " + new Lambda(arity, root));
        System.out.println("frame: " + inner + ", caller frame " + inner.getCallerFrame());
    }
}
