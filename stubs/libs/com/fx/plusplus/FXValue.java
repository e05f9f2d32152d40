// Stand-in for the maker's native technical-indicator engine com.fx.plusplus (no artifact): one
// value a data handler hands the engine. vt says which field holds it: VT_INT (i) or VT_FLOAT (f);
// VT_NONE means the handler left it unset.
package com.fx.plusplus;

public class FXValue {
    public static final int VT_NONE = 0;
    public static final int VT_INT = 1;
    public static final int VT_FLOAT = 2;

    public int vt = VT_NONE;
    public int i;
    public float f;

    /** The value as a double, or NaN when unset. */
    public double asDouble() {
        switch (vt) {
            case VT_INT:
                return i;
            case VT_FLOAT:
                return f;
            default:
                return Double.NaN;
        }
    }
}
