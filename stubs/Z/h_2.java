// Stand-in for the runtime's failure result: a(e) makes the result that keeps the throwable.
package Z;

import java.io.Serializable;

public final class h_2 implements Serializable {
    public final Throwable exception;

    private h_2(Throwable exception) {
        this.exception = exception;
    }

    public static Object a(Throwable exception) {
        return new h_2(exception);
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}
