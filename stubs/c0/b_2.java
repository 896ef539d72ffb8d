// Stand-in for the runtime's "suspended" marker: c() always gives the same object.
package c0;

public final class b_2 {
    private static final Object SUSPENDED = new Object();

    private b_2() {
    }

    public static Object c() {
        return SUSPENDED;
    }
}
