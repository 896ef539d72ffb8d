// Stand-in for the runtime's result type: a(value) gives the value itself as the result, and a
// failure is the Z.h_2 that keeps its throwable.
package Z;

public final class g_2 {
    public static final a_2 a = new a_2();

    private g_2() {
    }

    public static Object a(Object value) {
        return value;
    }

    /** Companion of the result type. */
    public static final class a_2 {
        private a_2() {
        }
    }
}
