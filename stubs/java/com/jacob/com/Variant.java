// Stand-in for JACOB's com.jacob.com.Variant, a COM argument or result value (not the real one).
package com.jacob.com;

public class Variant {
    /** An argument left out, so the method uses its own default. */
    public static final Variant DEFAULT = new Variant(null);

    private final Object value;

    public Variant(Object value) {
        this.value = value;
    }

    public Dispatch toDispatch() {
        return (Dispatch) value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
