package com.cyvivio.app.base;

/**
 * A screen whose status bar is always in light mode (dark icons), whatever the theme asks for;
 * it lays out its own title area instead of the standard title bar.
 */
public abstract class LightModeActivity extends BaseActivity {

    @Override
    protected boolean usingBlackFontOnStatus() {
        return true;
    }
}
