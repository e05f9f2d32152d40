/*
 * Feeds a fixed synthetic series of day bars through NewIndexMathTool.getMainIndex and recomputes
 * each indicator in the test, comparing the engine's lines by name within small tolerances. Every
 * test except the JSON and code-mapping ones goes through compute(), which reads the same
 * provider. A hand-written engine answer checks how the JSON reply is parsed, and the last test
 * checks how chart K-line codes map to the engine's.
 */
package net.valvarex.quote.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The indicators the charts draw (J37), as NewIndexMathTool computes them through the indicator
 * engine over K-line bars, and how it reads the engine's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class NewIndexMathToolTest {

    /**
     * Forty bars are enough for MA5, the 20-bar BOLL window and the EMA26 warm-up, but fewer than
     * 60, so MA60 has no value even at the last bar.
     */
    private static final int BARS = 40;

    /**
     * A sine wave around 10 with amplitude 2 and a drift of 0.05 per bar, so closes rise and fall
     * and stay far from zero. For example, close(3) = 10 + 2·sin(1) + 0.15 ≈ 11.83.
     */
    private static double close(int i) {
        return 10 + 2 * Math.sin(i / 3.0) + 0.05 * i;
    }

    /**
     * Open, high and low are fixed offsets from the close, so low < open < close < high on every
     * bar. Times are one day (86,400 s) apart, and volume is 1000 + index, so the VOL check can
     * predict the value 1039 at the last bar.
     */
    private static final IndexKlineDataProvider BARS_PROVIDER = new IndexKlineDataProvider() {
        @Override public int getKlineType() { return NewIndexMathTool.KLTDay; }
        @Override public int getCount() { return BARS; }
        @Override public long getTime(int index) { return 1_700_000_000L + index * 86_400L; }
        @Override public double getOpen(int index) { return close(index) - 0.1; }
        @Override public double getHigh(int index) { return close(index) + 0.3; }
        @Override public double getLow(int index) { return close(index) - 0.3; }
        @Override public double getClose(int index) { return close(index); }
        @Override public double getVolume(int index) { return 1000 + index; }
        @Override public double getAmount(int index) { return (1000 + index) * close(index); }
    };

    /**
     * Asks for the day K-line of a fixed market id and code, with the last three arguments null.
     * It fails with the skill name as the message if no transfer comes back.
     */
    private static IndexResult compute(String skill) {
        IndexTransfer transfer = NewIndexMathTool.getMainIndex(skill, NewIndexMathTool.KLTDay, 1001, "000001",
                BARS_PROVIDER, null, null, null);
        assertNotNull(skill, transfer);
        return transfer.indexResult;
    }

    /** MA: the mean of the last n closes, nothing before n bars; MACD: EMA12 - EMA26, its EMA9, twice their gap. */
    @Test
    public void maAndMacdFollowTheirFormulas() {
        IndexResult ma = compute(NewIndexMathTool.SKILL_MA);
        assertEquals("MA", ma.getSkillType());
        double[] ma5 = ma.getLine("MA5").values1;
        // At index 3 only four closes exist, so no 5-bar mean is possible; the first MA5 value is
        // at index 4.
        assertEquals(NewIndexMathTool.INVALID_VALUE, ma5[3], 0);
        for (int i = 4; i < BARS; i++) {
            double sum = 0;
            // The window i-4..i holds exactly five closes.
            for (int k = i - 4; k <= i; k++) sum += close(k);
            assertEquals("MA5 at " + i, sum / 5, ma5[i], 0.005);
        }
        assertEquals(NewIndexMathTool.INVALID_VALUE, ma.getLine("MA60").values1[BARS - 1], 0);

        IndexResult macd = compute(NewIndexMathTool.SKILL_MACD);
        // Each EMA follows (2·x + (n−1)·prev) / (n+1), seeded with the first close, and DEA is a
        // 9-period EMA of DIF seeded with the first DIF. The MACD bar doubles DIF−DEA, so it gets
        // twice the tolerance.
        double e12 = close(0), e26 = close(0), dea = 0;
        for (int i = 0; i < BARS; i++) {
            e12 = i == 0 ? close(0) : (2 * close(i) + 11 * e12) / 13;
            e26 = i == 0 ? close(0) : (2 * close(i) + 25 * e26) / 27;
            double dif = e12 - e26;
            dea = i == 0 ? dif : (2 * dif + 8 * dea) / 10;
            assertEquals("DIF at " + i, dif, macd.getLine("DIF").values1[i], 0.005);
            assertEquals("DEA at " + i, dea, macd.getLine("DEA").values1[i], 0.005);
            assertEquals("MACD at " + i, 2 * (dif - dea), macd.getLine("MACD").values1[i], 0.01);
        }
    }

    /** BOLL's bands lie two (sample) standard deviations around MA20; KDJ's J is 3K - 2D; VOL shows the volumes. */
    @Test
    public void otherIndicatorsHoldTheirRelations() {
        IndexResult boll = compute(NewIndexMathTool.SKILL_BOLL);
        int last = BARS - 1;
        double mean = 0, var = 0;
        // Mean and sample variance (dividing by 19, that is n−1) of the last 20 closes, indices 20
        // to 39.
        for (int k = last - 19; k <= last; k++) mean += close(k) / 20;
        for (int k = last - 19; k <= last; k++) var += (close(k) - mean) * (close(k) - mean) / 19;
        assertEquals(mean, boll.getLine("MID").values1[last], 0.005);
        assertEquals(mean + 2 * Math.sqrt(var), boll.getLine("UPPER").values1[last], 0.01);
        assertEquals(mean - 2 * Math.sqrt(var), boll.getLine("LOWER").values1[last], 0.01);

        IndexResult kdj = compute(NewIndexMathTool.SKILL_KDJ);
        // The first ten bars are skipped. From there on, K must lie within 0..100 and J must equal
        // 3K − 2D.
        for (int i = 10; i < BARS; i++) {
            double k = kdj.getLine("K").values1[i], d = kdj.getLine("D").values1[i];
            assertTrue("K in 0..100 at " + i, k >= 0 && k <= 100);
            assertEquals("J at " + i, 3 * k - 2 * d, kdj.getLine("J").values1[i], 0.01);
        }
        // The last bar's volume is 1000 + 39 = 1039.
        assertEquals(1000 + last, compute(NewIndexMathTool.SKILL_VOL).getLine("VOLUME").values1[last], 0.5);
    }

    /** An index the engine does not know (the maker's own) keeps its name, no lines and an open range. */
    @Test
    public void unknownIndexKeepsItsNameWithoutLines() {
        // For this skill the result keeps its skill type, but max stays INVALID_VALUE and min
        // stays −INVALID_VALUE, because no line narrows the range.
        IndexResult r = compute(NewIndexMathTool.SKILL_SXNZ);
        assertEquals(NewIndexMathTool.SKILL_SXNZ, r.getSkillType());
        assertTrue(r.lines == null || r.lines.isEmpty());
        assertEquals(NewIndexMathTool.INVALID_VALUE, r.getMax(), 0);
        assertEquals(-NewIndexMathTool.INVALID_VALUE, r.getMin(), 0);
    }

    /** The engine's JSON: values past the invalid mark are clamped, missing second values are 0, text lines of 决策解盘 are grouped. */
    @Test
    public void readsTheEnginesAnswer() {
        // Two Kind "12" lines and one numeric line "L". Its 2E15 is expected to read back as
        // INVALID_VALUE, its empty Value2 as 0, and the two text lines as two groups.
        String json = "{\"IndexName\":\"决策解盘\",\"Lines\":["
                + "{\"LName\":\"趋势说明\",\"Kind\":\"12\",\"Data\":[{\"Time\":1,\"Value1\":\"3\",\"ValueText\":\"上升\"}]},"
                + "{\"LName\":\"td结构\",\"Kind\":\"12\",\"Data\":[{\"Time\":1,\"Value1\":\"1\"}]},"
                + "{\"LName\":\"L\",\"Kind\":\"0\",\"Data\":[{\"Time\":1,\"Value1\":\"2E15\",\"Value2\":\"\"},{\"Time\":2,\"Value1\":\"-4.5\",\"Value2\":\"7\"}]}]}";
        IndexResult r = NewIndexMathTool.getIndexResult(json);
        assertEquals("决策解盘", r.getSkillType());
        IndexCellBean line = r.getLine("L");
        assertEquals(NewIndexMathTool.INVALID_VALUE, line.values1[0], 0);
        assertEquals(-4.5, line.values1[1], 0);
        assertEquals(0, line.values2[0], 0);
        assertEquals(7, line.values2[1], 0);
        assertEquals(2, r.textIndexCellBeanGroups.size());
        assertEquals("上升", r.getLine("趋势说明").valueTexts[0]);
        // An empty answer yields a result whose lines are null rather than an exception.
        assertTrue(NewIndexMathTool.getIndexResult("").lines == null);
    }

    /** Chart K-line codes to the engine's: day 10, week 11, month 20; minute codes pass; the rest is 120 minutes. */
    @Test
    public void klineTypeCodes() {
        assertEquals(NewIndexMathTool.KLTDay, NewIndexMathTool.getIndexKlineType(10));
        assertEquals(NewIndexMathTool.KLTWeek, NewIndexMathTool.getIndexKlineType(11));
        assertEquals(NewIndexMathTool.KLTMonth, NewIndexMathTool.getIndexKlineType(20));
        // Chart code 4 maps to the engine's 3-minute type, while 7 falls through to the 120-minute
        // type.
        assertEquals(NewIndexMathTool.KLT3Minute, NewIndexMathTool.getIndexKlineType(4));
        assertEquals(NewIndexMathTool.KLT120Minute, NewIndexMathTool.getIndexKlineType(7));
    }
}
