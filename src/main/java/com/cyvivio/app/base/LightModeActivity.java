package com.cyvivio.app.base;

/**
 * An activity whose status bar uses dark icons (light mode), whatever the theme asks for.
 */
public abstract class LightModeActivity extends BaseActivity {

    @Override
    protected boolean usingBlackFontOnStatus() {
        return true;
    }
}
