// Stand-in for the runtime's lambda renderer: a lambda's text from its class and arity.
package k0;

public final class n_2 {
    private n_2() {
    }

    public static String d(f_2 lambda) {
        StringBuilder text = new StringBuilder("(");
        for (int i = 0; i < lambda.c(); i++) {
            text.append(i == 0 ? "" : ", ").append("Any?");
        }
        return text.append(") -> Any? in ").append(lambda.getClass().getName()).toString();
    }
}
