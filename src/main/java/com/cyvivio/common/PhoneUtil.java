package com.cyvivio.common;

import android.text.TextUtils;

/**
 * Phone number helpers.
 */
public class PhoneUtil {

    private PhoneUtil() {
    }

    /**
     * The calling code of an area-code item, without its "+" and any text after it:
     * "+86" and "+852 香港" give "86" and "852". Empty or digit-less text gives "86" (mainland).
     */
    public static String getTranche(String areaCode) {
        if (TextUtils.isEmpty(areaCode)) {
            return "86";
        }
        StringBuilder digits = new StringBuilder();
        boolean started = false;
        for (char c : areaCode.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
                started = true;
            } else if (started) {
                break;
            }
        }
        return digits.length() == 0 ? "86" : digits.toString();
    }
}
