// Stand-in for the maker's native technical-indicator engine com.fx.plusplus (no artifact): the
// series functions the built-in indexes are written with (MA, EMA, SMA, REF, HHV, LLV, SUM, STD,
// COUNT and element-wise arithmetic). A value that does not exist (before enough bars, or a
// division by zero) is NaN and stays NaN through every function.
package com.fx.plusplus;

final class FXFormula {
    private FXFormula() {
    }

    interface Op2 {
        double apply(double a, double b);
    }

    interface Op1 {
        double apply(double a);
    }

    static double[] map(double[] x, Op1 op) {
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) y[i] = Double.isNaN(x[i]) ? Double.NaN : op.apply(x[i]);
        return y;
    }

    static double[] zip(double[] a, double[] b, Op2 op) {
        double[] y = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            y[i] = Double.isNaN(a[i]) || Double.isNaN(b[i]) ? Double.NaN : op.apply(a[i], b[i]);
        }
        return y;
    }

    static double[] add(double[] a, double[] b) {
        return zip(a, b, (x, y) -> x + y);
    }

    static double[] sub(double[] a, double[] b) {
        return zip(a, b, (x, y) -> x - y);
    }

    /** a / b, NaN where b is 0. */
    static double[] div(double[] a, double[] b) {
        return zip(a, b, (x, y) -> y == 0 ? Double.NaN : x / y);
    }

    static double[] scale(double[] a, double k) {
        return map(a, x -> x * k);
    }

    /** Simple moving average over n bars; NaN until n bars exist. */
    static double[] ma(double[] x, int n) {
        double[] y = new double[x.length];
        double sum = 0;
        int valid = 0;
        for (int i = 0; i < x.length; i++) {
            if (Double.isNaN(x[i])) {
                sum = 0;
                valid = 0;
                y[i] = Double.NaN;
                continue;
            }
            sum += x[i];
            valid++;
            if (valid > n) {
                sum -= x[i - n];
                valid = n;
            }
            y[i] = valid == n ? sum / n : Double.NaN;
        }
        return y;
    }

    /** Exponential average: starts at the first value, then Y = (2X + (n-1)Y') / (n+1). */
    static double[] ema(double[] x, int n) {
        return sma(x, n + 1, 2);
    }

    /** Weighted average: starts at the first value, then Y = (mX + (n-m)Y') / n. */
    static double[] sma(double[] x, int n, int m) {
        double[] y = new double[x.length];
        double prev = Double.NaN;
        for (int i = 0; i < x.length; i++) {
            if (Double.isNaN(x[i])) {
                y[i] = prev = Double.NaN;
            } else if (Double.isNaN(prev)) {
                y[i] = prev = x[i];
            } else {
                y[i] = prev = (m * x[i] + (n - m) * prev) / n;
            }
        }
        return y;
    }

    /** The value k bars back. */
    static double[] ref(double[] x, int k) {
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) y[i] = i - k >= 0 ? x[i - k] : Double.NaN;
        return y;
    }

    /** Highest of the last n bars (fewer at the start). */
    static double[] hhv(double[] x, int n) {
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            double v = Double.NaN;
            for (int j = Math.max(0, i - n + 1); j <= i; j++) {
                if (Double.isNaN(x[j])) continue;
                if (Double.isNaN(v) || x[j] > v) v = x[j];
            }
            y[i] = v;
        }
        return y;
    }

    /** Lowest of the last n bars (fewer at the start). */
    static double[] llv(double[] x, int n) {
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            double v = Double.NaN;
            for (int j = Math.max(0, i - n + 1); j <= i; j++) {
                if (Double.isNaN(x[j])) continue;
                if (Double.isNaN(v) || x[j] < v) v = x[j];
            }
            y[i] = v;
        }
        return y;
    }

    /** Sum of the last n bars (fewer at the start); missing values count as nothing. */
    static double[] sum(double[] x, int n) {
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            double s = 0;
            int valid = 0;
            for (int j = Math.max(0, i - n + 1); j <= i; j++) {
                if (Double.isNaN(x[j])) continue;
                s += x[j];
                valid++;
            }
            y[i] = valid == 0 ? Double.NaN : s;
        }
        return y;
    }

    /** Sample standard deviation over n bars; NaN until n bars exist. */
    static double[] std(double[] x, int n) {
        double[] mean = ma(x, n);
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            if (Double.isNaN(mean[i]) || n < 2) {
                y[i] = Double.NaN;
                continue;
            }
            double s = 0;
            for (int j = i - n + 1; j <= i; j++) s += (x[j] - mean[i]) * (x[j] - mean[i]);
            y[i] = Math.sqrt(s / (n - 1));
        }
        return y;
    }

    /** How many of the last n bars (fewer at the start) have cond != 0. */
    static double[] count(double[] cond, int n) {
        double[] y = new double[cond.length];
        for (int i = 0; i < cond.length; i++) {
            int c = 0;
            for (int j = Math.max(0, i - n + 1); j <= i; j++) if (!Double.isNaN(cond[j]) && cond[j] != 0) c++;
            y[i] = c;
        }
        return y;
    }
}
