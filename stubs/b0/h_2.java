// Stand-in for the runtime's empty context: the one instance a, which holds no element.
package b0;

public final class h_2 implements g_2 {
    public static final h_2 a = new h_2();

    private h_2() {
    }

    @Override
    public b_2 b(Object key) {
        return null;
    }
}
