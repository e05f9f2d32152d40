// Stand-in for the maker's native technical-indicator engine com.fx.plusplus (no artifact): the
// built-in indexes, written with the usual public formulas and default parameters. Each index
// turns the bars of a KlineDataProvider into its output lines, one value per bar.
package com.fx.plusplus;

import static com.fx.plusplus.FXFormula.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FXIndexLibrary {
    /** Plain curve. */
    static final String STYLE_LINE = "";
    /** Bars from 0 to the value. */
    static final String STYLE_STICK = "STICK";
    /** Bars from 0 to the value, coloured by sign (up colour above 0, down colour below). */
    static final String STYLE_COLORSTICK = "COLORSTICK";
    /** Volume bars, coloured like the bar's candle. */
    static final String STYLE_VOLSTICK = "VOLSTICK";
    /** A dot per bar instead of a connected curve. */
    static final String STYLE_CIRCLEDOT = "CIRCLEDOT";

    private static final String[] PALETTE = {"#FF9900", "#3399FF", "#CC33CC", "#00B3B3", "#999999", "#996633"};

    static final class Line {
        final String name;
        final double[] values;
        final String style;
        final String color;

        Line(String name, double[] values, String style, String color) {
            this.name = name;
            this.values = values;
            this.style = style;
            this.color = color;
        }
    }

    /** Bars as arrays, oldest first. */
    static final class Bars {
        final double[] open, high, low, close, volume, amount;
        final int size;

        Bars(KlineDataProvider p) {
            size = Math.max(0, p.getCount());
            open = new double[size];
            high = new double[size];
            low = new double[size];
            close = new double[size];
            volume = new double[size];
            amount = new double[size];
            for (int i = 0; i < size; i++) {
                open[i] = p.getOpen(i);
                high[i] = p.getHigh(i);
                low[i] = p.getLow(i);
                close[i] = p.getClose(i);
                volume[i] = p.getVolume(i);
                amount[i] = p.getAmount(i);
            }
        }
    }

    interface Index {
        List<Line> compute(Bars b);
    }

    private static final class Builder {
        private final List<Line> lines = new ArrayList<>();

        Builder line(String name, double[] values) {
            return add(name, values, STYLE_LINE);
        }

        Builder add(String name, double[] values, String style) {
            lines.add(new Line(name, values, style, PALETTE[lines.size() % PALETTE.length]));
            return this;
        }

        List<Line> build() {
            return lines;
        }
    }

    private static final Map<String, Index> INDEXES = new LinkedHashMap<>();

    static {
        INDEXES.put("MA", b -> new Builder()
                .line("MA5", ma(b.close, 5)).line("MA10", ma(b.close, 10))
                .line("MA20", ma(b.close, 20)).line("MA60", ma(b.close, 60)).build());
        INDEXES.put("EMA", b -> new Builder()
                .line("EMA5", ema(b.close, 5)).line("EMA10", ema(b.close, 10))
                .line("EMA20", ema(b.close, 20)).line("EMA60", ema(b.close, 60)).build());
        INDEXES.put("SMA", b -> new Builder()
                .line("SMA5", sma(b.close, 5, 1)).line("SMA10", sma(b.close, 10, 1))
                .line("SMA20", sma(b.close, 20, 1)).build());
        INDEXES.put("BOLL", b -> {
            double[] mid = ma(b.close, 20);
            double[] dev = scale(std(b.close, 20), 2);
            return new Builder().line("MID", mid).line("UPPER", add(mid, dev)).line("LOWER", sub(mid, dev)).build();
        });
        INDEXES.put("SAR", b -> new Builder().add("SAR", sar(b, 4, 0.02, 0.2), STYLE_CIRCLEDOT).build());
        INDEXES.put("PBX", b -> {
            Builder out = new Builder();
            int[] m = {4, 6, 9, 13, 18, 24};
            for (int k = 0; k < m.length; k++) {
                double[] pb = scale(add(add(ema(b.close, m[k]), ma(b.close, m[k] * 2)), ma(b.close, m[k] * 4)), 1.0 / 3);
                out.line("PB" + (k + 1), pb);
            }
            return out.build();
        });
        INDEXES.put("MIKE", b -> {
            int n = 10;
            double[] typ = scale(add(add(b.high, b.low), b.close), 1.0 / 3);
            double[] ll = llv(b.low, n);
            double[] hh = hhv(b.high, n);
            double[] range = sub(hh, ll);
            return new Builder()
                    .line("WR", sub(scale(typ, 2), ll))
                    .line("MR", add(typ, range))
                    .line("SR", sub(scale(hh, 2), ll))
                    .line("WS", sub(scale(typ, 2), hh))
                    .line("MS", sub(typ, range))
                    .line("SS", sub(scale(ll, 2), hh)).build();
        });
        INDEXES.put("ICHI", b -> {
            double[] tenkan = scale(add(hhv(b.high, 9), llv(b.low, 9)), 0.5);
            double[] kijun = scale(add(hhv(b.high, 26), llv(b.low, 26)), 0.5);
            double[] spanA = ref(scale(add(tenkan, kijun), 0.5), 26);
            double[] spanB = ref(scale(add(hhv(b.high, 52), llv(b.low, 52)), 0.5), 26);
            return new Builder().line("TENKAN", tenkan).line("KIJUN", kijun)
                    .line("SPANA", spanA).line("SPANB", spanB).build();
        });
        INDEXES.put("VOL", b -> new Builder().add("VOLUME", b.volume, STYLE_VOLSTICK)
                .line("MA5", ma(b.volume, 5)).line("MA10", ma(b.volume, 10)).build());
        INDEXES.put("AMO", b -> new Builder().add("AMOUNT", b.amount, STYLE_VOLSTICK)
                .line("MA5", ma(b.amount, 5)).line("MA10", ma(b.amount, 10)).build());
        INDEXES.put("MACD", b -> {
            double[] dif = sub(ema(b.close, 12), ema(b.close, 26));
            double[] dea = ema(dif, 9);
            return new Builder().line("DIF", dif).line("DEA", dea)
                    .add("MACD", scale(sub(dif, dea), 2), STYLE_COLORSTICK).build();
        });
        INDEXES.put("KDJ", b -> {
            double[][] kd = kd(b, 9, 3, 3);
            double[] j = sub(scale(kd[0], 3), scale(kd[1], 2));
            return new Builder().line("K", kd[0]).line("D", kd[1]).line("J", j).build();
        });
        INDEXES.put("KD", b -> {
            double[][] kd = kd(b, 9, 3, 3);
            return new Builder().line("K", kd[0]).line("D", kd[1]).build();
        });
        INDEXES.put("RSI", b -> new Builder()
                .line("RSI6", rsi(b.close, 6)).line("RSI12", rsi(b.close, 12)).line("RSI24", rsi(b.close, 24)).build());
        INDEXES.put("WR", b -> new Builder().line("WR10", wr(b, 10)).line("WR6", wr(b, 6)).build());
        INDEXES.put("BIAS", b -> new Builder()
                .line("BIAS6", bias(b.close, 6)).line("BIAS12", bias(b.close, 12)).line("BIAS24", bias(b.close, 24)).build());
        INDEXES.put("PSY", b -> {
            double[] up = zip(b.close, ref(b.close, 1), (c, lc) -> c > lc ? 1 : 0);
            double[] psy = scale(count(up, 12), 100.0 / 12);
            return new Builder().line("PSY", psy).line("PSYMA", ma(psy, 6)).build();
        });
        INDEXES.put("ASI", b -> {
            double[] asi = sum(si(b), 26);
            return new Builder().line("ASI", asi).line("ASIT", ma(asi, 10)).build();
        });
        INDEXES.put("CR", b -> {
            double[] mid = ref(scale(add(b.high, b.low), 0.5), 1);
            double[] upper = sum(zip(b.high, mid, (h, m) -> Math.max(0, h - m)), 26);
            double[] lower = sum(zip(mid, b.low, (m, l) -> Math.max(0, m - l)), 26);
            double[] cr = scale(div(upper, lower), 100);
            return new Builder().line("CR", cr)
                    .line("MA1", ref(ma(cr, 10), 5)).line("MA2", ref(ma(cr, 20), 9))
                    .line("MA3", ref(ma(cr, 40), 17)).build();
        });
        INDEXES.put("VR", b -> {
            double[] lc = ref(b.close, 1);
            double[] th = sum(volumeWhere(b, lc, 1), 26);
            double[] tl = sum(volumeWhere(b, lc, -1), 26);
            double[] tq = sum(volumeWhere(b, lc, 0), 26);
            double[] vr = scale(div(add(scale(th, 2), tq), add(scale(tl, 2), tq)), 100);
            return new Builder().line("VR", vr).line("MAVR", ma(vr, 6)).build();
        });
        INDEXES.put("BRAR", b -> {
            double[] lc = ref(b.close, 1);
            double[] br = scale(div(sum(zip(b.high, lc, (h, c) -> Math.max(0, h - c)), 26),
                    sum(zip(lc, b.low, (c, l) -> Math.max(0, c - l)), 26)), 100);
            double[] ar = scale(div(sum(sub(b.high, b.open), 26), sum(sub(b.open, b.low), 26)), 100);
            return new Builder().line("BR", br).line("AR", ar).build();
        });
    }

    private FXIndexLibrary() {
    }

    static Index get(String name) {
        return INDEXES.get(name);
    }

    static Set<String> names() {
        return Collections.unmodifiableSet(INDEXES.keySet());
    }

    /** K and D of the stochastic: RSV over n bars, K = SMA(RSV, m1, 1), D = SMA(K, m2, 1). */
    private static double[][] kd(Bars b, int n, int m1, int m2) {
        double[] ll = llv(b.low, n);
        double[] rsv = scale(div(sub(b.close, ll), sub(hhv(b.high, n), ll)), 100);
        double[] k = sma(rsv, m1, 1);
        return new double[][]{k, sma(k, m2, 1)};
    }

    private static double[] rsi(double[] close, int n) {
        double[] change = sub(close, ref(close, 1));
        double[] gain = map(change, d -> Math.max(d, 0));
        double[] move = map(change, Math::abs);
        return scale(div(sma(gain, n, 1), sma(move, n, 1)), 100);
    }

    private static double[] wr(Bars b, int n) {
        double[] hh = hhv(b.high, n);
        return scale(div(sub(hh, b.close), sub(hh, llv(b.low, n))), 100);
    }

    private static double[] bias(double[] close, int n) {
        double[] m = ma(close, n);
        return scale(div(sub(close, m), m), 100);
    }

    /** Volume of the bars whose close is above (1), below (-1) or equal to (0) the previous close. */
    private static double[] volumeWhere(Bars b, double[] lc, int sign) {
        double[] y = new double[b.size];
        for (int i = 0; i < b.size; i++) {
            if (Double.isNaN(lc[i])) {
                y[i] = Double.NaN;
                continue;
            }
            int s = Double.compare(b.close[i], lc[i]);
            y[i] = Integer.signum(s) == sign ? b.volume[i] : 0;
        }
        return y;
    }

    /** Swing index of each bar (Wilder), as used by ASI. */
    private static double[] si(Bars b) {
        double[] y = new double[b.size];
        for (int i = 0; i < b.size; i++) {
            if (i == 0) {
                y[i] = Double.NaN;
                continue;
            }
            double lc = b.close[i - 1];
            double aa = Math.abs(b.high[i] - lc);
            double bb = Math.abs(b.low[i] - lc);
            double cc = Math.abs(b.high[i] - b.low[i - 1]);
            double dd = Math.abs(lc - b.open[i - 1]);
            double r;
            if (aa > bb && aa > cc) r = aa + bb / 2 + dd / 4;
            else if (bb > cc && bb > aa) r = bb + aa / 2 + dd / 4;
            else r = cc + dd / 4;
            double x = b.close[i] - lc + (b.close[i] - b.open[i]) / 2 + lc - b.open[i - 1];
            y[i] = r == 0 ? 0 : 16 * x / r * Math.max(aa, bb);
        }
        return y;
    }

    /** Parabolic stop-and-reverse: starts after n bars, acceleration step..max. */
    private static double[] sar(Bars b, int n, double step, double max) {
        double[] y = new double[b.size];
        for (int i = 0; i < b.size; i++) y[i] = Double.NaN;
        if (b.size <= n) return y;
        int start = n - 1;
        boolean up = b.close[start] >= b.close[0];
        double[] hh = hhv(b.high, n);
        double[] ll = llv(b.low, n);
        double sar = up ? ll[start] : hh[start];
        double ep = up ? hh[start] : ll[start];
        double af = step;
        y[start] = sar;
        for (int i = start + 1; i < b.size; i++) {
            sar = sar + af * (ep - sar);
            if (up) {
                sar = Math.min(sar, Math.min(b.low[i - 1], i >= 2 ? b.low[i - 2] : b.low[i - 1]));
                if (b.low[i] < sar) {
                    up = false;
                    sar = ep;
                    ep = b.low[i];
                    af = step;
                } else if (b.high[i] > ep) {
                    ep = b.high[i];
                    af = Math.min(af + step, max);
                }
            } else {
                sar = Math.max(sar, Math.max(b.high[i - 1], i >= 2 ? b.high[i - 2] : b.high[i - 1]));
                if (b.high[i] > sar) {
                    up = true;
                    sar = ep;
                    ep = b.high[i];
                    af = step;
                } else if (b.low[i] < ep) {
                    ep = b.low[i];
                    af = Math.min(af + step, max);
                }
            }
            y[i] = sar;
        }
        return y;
    }
}
