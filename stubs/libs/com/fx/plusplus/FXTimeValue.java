// Stand-in for the maker's native technical-indicator engine com.fx.plusplus (no artifact): one
// point of a time series a data handler hands the engine - time in seconds, value.
package com.fx.plusplus;

public class FXTimeValue {
    public final long time;
    public final float value;

    public FXTimeValue(long time, float value) {
        this.time = time;
        this.value = value;
    }

    @Override
    public String toString() {
        return "FXTimeValue{time=" + time + ", value=" + value + "}";
    }
}
