package com.cyvivio.app.main.market.warning.presenter;

import android.text.TextUtils;

/**
 * The checks of the warning page's price inputs against the latest price as shown ("--" or blank
 * while no quote has arrived).
 */
public class Algorithm {

    /**
     * An upper price is accepted when it is a positive number above the latest price; with no
     * latest price yet any positive number is accepted.
     */
    public boolean checkPriceUp(String inputPriceStr, String newPriceStr) {
        double input = parse(inputPriceStr);
        if (Double.isNaN(input) || input <= 0) {
            return false;
        }
        double newPrice = parse(newPriceStr);
        return Double.isNaN(newPrice) || input > newPrice;
    }

    /**
     * A lower price is accepted when it is a positive number below the latest price; with no
     * latest price yet any positive number is accepted.
     */
    public boolean checkPriceDown(String inputPriceStr, String newPriceStr) {
        double input = parse(inputPriceStr);
        if (Double.isNaN(input) || input <= 0) {
            return false;
        }
        double newPrice = parse(newPriceStr);
        return Double.isNaN(newPrice) || input < newPrice;
    }

    /** @return the number, or NaN for blank, "--" or text that is no number. */
    private static double parse(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
