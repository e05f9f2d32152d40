package com.cyvivio.app.main.market.hkstock.adrah.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvivio.app.main.market.quotation.entity.AHADRData;
import com.cyvivio.app.main.market.quotation.entity.Symbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The AH premium and the ADR conversion the AH and ADR lists (J34) show and sort by. */
public class AHADRStockTest {

    private static Symbol quote(double price, double lastClose) {
        Symbol s = new Symbol();
        s.price = price;
        s.lastClose = lastClose;
        return s;
    }

    private static AHADRStock pair(Symbol first, Symbol second, double rate, int adrRatio) {
        AHADRStock p = new AHADRStock();
        p.mFirstStock = first;
        p.mSecondStock = second;
        p.exchangeRate = rate;
        p.mAHStock = new AHADRData();
        p.mAHStock.rate = adrRatio;
        return p;
    }

    @Test
    public void premiumUsesTheRateAndFallsBackToTheLastClose() {
        // (10 x 0.9 - 8) / 8
        assertEquals(0.125, pair(quote(10, 9), quote(8, 7), 0.9, 0).getPremium(), 1e-9);
        // a suspended leg (no price) counts at its last close: (9 x 0.9 - 8) / 8
        assertEquals(0.0125, pair(quote(Double.NaN, 9), quote(8, 7), 0.9, 0).getPremium(), 1e-9);
        // a missing leg or a zero second price gives 0, a leg without any price NaN
        assertEquals(0, pair(quote(10, 9), null, 0.9, 0).getPremium(), 0);
        assertEquals(0, pair(quote(10, 9), quote(0, 0), 0.9, 0).getPremium(), 0);
        assertTrue(Double.isNaN(pair(quote(10, 9), quote(Double.NaN, Double.NaN), 0.9, 0).getPremium()));
    }

    @Test
    public void adrPriceIsPerShareInHongKongDollars() {
        // ADR 84 for 8 shares at 7.8 HKD per USD: 81.9 HKD a share, 1.9 above the HK price of 80
        AHADRStock p = pair(quote(80, 79), quote(84, 83), 7.8, 8);
        assertEquals(81.9, p.getADRPrice(), 1e-9);
        assertEquals(1.9, p.getRelativePriceDiff(), 1e-9);
        // a ratio of 0 counts as 1; a suspended ADR is converted from its last close
        assertEquals(84 * 7.8, pair(quote(80, 79), quote(84, 83), 7.8, 0).getADRPrice(), 1e-9);
        assertEquals(83 / 8.0 * 7.8, pair(quote(80, 79), quote(Double.NaN, 83), 7.8, 8).getADRPrice(), 1e-9);
    }

    @Test
    public void pairsSortByPremium() {
        AHADRStock low = pair(quote(10, 10), quote(10, 10), 1.0, 0);
        AHADRStock high = pair(quote(12, 10), quote(10, 10), 1.0, 0);
        AHADRStock mid = pair(quote(11, 10), quote(10, 10), 1.0, 0);
        List<AHADRStock> list = new ArrayList<>(Arrays.asList(high, low, mid));
        Collections.sort(list);
        assertEquals(Arrays.asList(low, mid, high), list);
    }
}
