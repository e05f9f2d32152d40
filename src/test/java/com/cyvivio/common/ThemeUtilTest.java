package com.cyvivio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme and rise-colour choice that the settings pages and every quote colour rest on (J59). */
@RunWith(RobolectricTestRunner.class)
public class ThemeUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Switching the theme keeps the rise colour; an unknown category keeps the config. */
    @Test
    public void switchingThemeKeepsRiseColour() {
        assertEquals(ThemeUtil.THEME_WHITE_GREEN_UP, ThemeUtil.switchType(0, ThemeUtil.THEME_BLACK_GREEN_UP));
        assertEquals(ThemeUtil.THEME_BLACK_RED_UP, ThemeUtil.switchType(1, ThemeUtil.THEME_WHITE_RED_UP));
        assertEquals(ThemeUtil.THEME_SYSTEM_GREEN_UP, ThemeUtil.switchType(2, ThemeUtil.THEME_WHITE_GREEN_UP));
        assertEquals(ThemeUtil.THEME_WHITE_RED_UP, ThemeUtil.switchType(7, ThemeUtil.THEME_WHITE_RED_UP));
    }

    /** A saved config out of range reads as the default: white, red rises. */
    @Test
    public void savedConfigDecidesColoursAndBadOneFallsBack() {
        ThemeUtil.putThemeConfig(context, ThemeUtil.THEME_BLACK_GREEN_UP);
        assertTrue(ThemeUtil.isBlackTheme(context));
        assertFalse(ThemeUtil.isRedUp(context));
        ThemeUtil.putThemeConfig(context, 9);
        assertEquals(ThemeUtil.DEFAULT_THEME_CONFIG, ThemeUtil.getThemeConfig(context));
        assertFalse(ThemeUtil.isBlackTheme(context));
        assertTrue(ThemeUtil.isRedUp(context));
    }

    /** The follow-the-system configs draw black only while the system is in night mode. */
    @Test
    public void systemThemeFollowsNightMode() {
        ThemeUtil.putThemeConfig(context, ThemeUtil.THEME_SYSTEM_RED_UP);
        assertFalse(ThemeUtil.isBlackTheme(context));
        RuntimeEnvironment.setQualifiers("+night");
        assertTrue(ThemeUtil.isBlackTheme(RuntimeEnvironment.getApplication()));
    }
}
