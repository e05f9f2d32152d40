package com.cyvivio.app.main.market.warning.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The warning page's price checks (J47): an upper price above the latest, a lower one below it. */
@RunWith(RobolectricTestRunner.class)
public class AlgorithmTest {

    private final Algorithm algorithm = new Algorithm();

    /** Empty, blank, non-numeric, zero and negative prices are refused on both sides. */
    @Test
    public void emptyOrImpossiblePricesAreRefused() {
        for (String input : new String[] {"", "  ", "abc", "0", "-5", "--"}) {
            assertFalse(input, algorithm.checkPriceUp(input, "10.20"));
            assertFalse(input, algorithm.checkPriceDown(input, "10.20"));
        }
    }

    /** The upper price must lie above the latest price and the lower below; equal is refused. */
    @Test
    public void pricesOnTheWrongSideOfTheLatestAreRefused() {
        assertTrue(algorithm.checkPriceUp("10.21", "10.20"));
        assertFalse(algorithm.checkPriceUp("10.20", "10.20"));
        assertFalse(algorithm.checkPriceUp("9.50", "10.20"));
        assertTrue(algorithm.checkPriceDown("10.19", "10.20"));
        assertFalse(algorithm.checkPriceDown("10.20", "10.20"));
        assertFalse(algorithm.checkPriceDown("1,688.00", "1,600.00"));
        assertTrue(algorithm.checkPriceUp("1,688.00", "1,600.00"));
    }

    /** Before a quote arrives ("--" shown) any positive price passes. */
    @Test
    public void withoutQuoteAnyPositivePricePasses() {
        assertTrue(algorithm.checkPriceUp("1", "--"));
        assertTrue(algorithm.checkPriceDown("99999", ""));
    }
}
