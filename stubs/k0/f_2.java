// Stand-in for the runtime's function interface: c() gives the arity.
package k0;

public interface f_2 {
    int c();
}
