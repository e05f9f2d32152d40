package com.cyvivio.app.base;

import com.cyvivio.common.ThemeUtil;

/**
 * A screen that lays out its own title area (no standard title bar) and draws the status bar to
 * match the theme: dark icons on the light theme, white icons on the dark theme.
 */
public abstract class LightModeActivity extends BaseActivity {

    @Override
    protected boolean usingWhiteFontOnStatus() {
        return ThemeUtil.isBlackTheme(this);
    }

    @Override
    protected boolean usingBlackFontOnStatus() {
        return !ThemeUtil.isBlackTheme(this);
    }
}
