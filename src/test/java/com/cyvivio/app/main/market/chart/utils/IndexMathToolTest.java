package com.cyvivio.app.main.market.chart.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.valvarex.quote.chart.IndexCellBean;
import net.valvarex.quote.chart.IndexResult;
import net.valvarex.quote.chart.layer.CandleLine;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chart's reading of K-line rows and indicator answers (IndexMathTool), which the K-line of J37 rests on. */
@RunWith(RobolectricTestRunner.class)
public class IndexMathToolTest {

    /** A K-line row [time, open, high, low, close, volume, amount] becomes a candle whose previous close is the other row's close. */
    @Test
    public void candleFromRows() throws Exception {
        JSONArray today = new JSONArray("[\"2026-12-15 00:00:00\", 1696.03, 1717.33, 1661.65, 1674.27, 7722500, 1.3e10]");
        JSONArray yesterday = new JSONArray("[\"2026-12-14 00:00:00\", 1691.98, 1698.86, 1684.41, 1688.0, 14067000, 2.4e10]");
        CandleLine.CandleLineBean c = IndexMathTool.getCandleLineBean(today, 60, yesterday);
        assertEquals(60, c.getIndex());
        assertEquals(1696.03f, c.getOpenPrice(), 0);
        assertEquals(1717.33f, c.getHeightPrice(), 0);
        assertEquals(1661.65f, c.getLowPrice(), 0);
        assertEquals(1674.27f, c.getClosePrice(), 0);
        assertEquals(1688.0f, c.getYesterdayPrice(), 0);
        assertEquals(7722500, c.getVolume(), 0);
        assertTrue(c.getTimeMills() > 0);
        assertEquals(-1, c.getDirection());
        CandleLine.CandleLineBean empty = IndexMathTool.getCandleLineBean(new JSONArray("[\"2026-12-15 00:00:00\"]"), 0, new JSONArray());
        assertEquals(0f, empty.getClosePrice(), 0);
        assertEquals(Arrays.asList(c.getTimeMills()), IndexMathTool.getTimeMills(Arrays.asList(c)));
        assertTrue(IndexMathTool.getTimeMills(null).isEmpty());
    }

    /** An indicator answer: values past the invalid mark are clamped, empty optional values are 0, an empty answer has no lines. */
    @Test
    public void indicatorAnswer() {
        IndexResult r = IndexMathTool.getIndexResult("{\"IndexName\":\"MA\",\"Lines\":[{\"LName\":\"MA5\",\"Kind\":\"0\",\"Data\":["
                + "{\"Time\":1,\"Value1\":\"9E14\"},{\"Time\":2,\"Value1\":\"10.5\",\"Value2\":\"\",\"Value3\":\"3\"}]},{\"LName\":\"X\",\"Data\":[]}]}");
        assertEquals("MA", r.getSkillType());
        IndexCellBean ma5 = r.lines.get(0);
        assertEquals("MA5", ma5.LName);
        assertEquals(IndexMathTool.INVALID_VALUE, ma5.values1[0], 0);
        assertEquals(10.5, ma5.values1[1], 0);
        assertEquals(0, ma5.values2[1], 0);
        assertEquals(3, ma5.values3[1], 0);
        assertTrue(r.results[0] == ma5.values1);
        assertEquals(null, r.lines.get(1).LName);
        assertEquals(null, IndexMathTool.getIndexResult(null).lines);
        assertTrue(IndexMathTool.check("MA", "MA") && !IndexMathTool.check(null, "MA"));
    }

    /** The chart's K-line codes to the indicator's: 10 day, 11 week, 20 month, minute codes kept, others 120 minutes. */
    @Test
    public void klineTypeCodes() {
        assertEquals(IndexMathTool.KLTDay, IndexMathTool.getIndexKlineType(10));
        assertEquals(IndexMathTool.KLTWeek, IndexMathTool.getIndexKlineType(11));
        assertEquals(IndexMathTool.KLTMonth, IndexMathTool.getIndexKlineType(20));
        assertEquals(IndexMathTool.KLT60Minute, IndexMathTool.getIndexKlineType(3));
        assertEquals(IndexMathTool.KLT120Minute, IndexMathTool.getIndexKlineType(8));
    }
}
