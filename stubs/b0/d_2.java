// Stand-in for the runtime's continuation interface: its context, and g(result) to resume it.
package b0;

public interface d_2 {
    g_2 getContext();

    void g(Object result);
}
