// Stand-in for the runtime's resume probe, called on each frame that resumes; it records nothing.
package d0;

import b0.d_2;

public final class g_2 {
    private g_2() {
    }

    public static void b(d_2 frame) {
    }
}
