/*
 * Opens the protocol screen through ProtocolActivity as this subclass, falling back to the
 * register-user-protocol string when the title is null or empty.
 */
package com.cyvivio.app.main.userset.activity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvivio.R;
import net.valvarex.toolkit.UIUtils;

public class UserProtocolActivity extends ProtocolActivity {

    public static void start(Context context, String title) {
        String text = TextUtils.isEmpty(title) ? UIUtils.getString(context, R.string.register_user_protocol) : title;
        start(context, text, true, 1, UserProtocolActivity.class);
    }

}
