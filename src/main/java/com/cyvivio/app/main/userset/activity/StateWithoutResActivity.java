/*
 * Opens the agreement page on the disclaimer text, using its own title string, a visible title bar
 * and this subclass as the launched activity.
 */
package com.cyvivio.app.main.userset.activity;

import android.content.Context;

import com.cyvivio.R;

/**
 * 免责声明页（关于我们中打开）。
 */
public class StateWithoutResActivity extends ProtocolActivity {

    public static void start(Context context) {
        start(context, context.getString(R.string.state_without_res_title), true, TYPE_DISCLAIMER, StateWithoutResActivity.class);
    }
}
