// Stand-in for the runtime's interceptor: a context element, found under key C, that wraps a
// continuation (K) and takes it back when the continuation is done (q). It is its own context.
package b0;

public interface e_2 extends g_2.b_2 {
    Object C = new Object();

    d_2 K(d_2 continuation);

    void q(d_2 continuation);

    @Override
    default b_2 b(Object key) {
        return key == C ? this : null;
    }
}
