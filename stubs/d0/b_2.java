// Stand-in for the runtime's "completed" continuation, left where an interception was released.
package d0;

import b0.d_2;
import b0.g_2;

public final class b_2 implements d_2 {
    public static final b_2 a = new b_2();

    private b_2() {
    }

    @Override
    public g_2 getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void g(Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public String toString() {
        return "This continuation is already complete";
    }
}
