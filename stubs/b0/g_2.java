// Stand-in for the runtime's context: b(key) gives the element stored under that key, or null.
package b0;

public interface g_2 {
    b_2 b(Object key);

    /** One element of a context. */
    interface b_2 extends g_2 {
    }
}
