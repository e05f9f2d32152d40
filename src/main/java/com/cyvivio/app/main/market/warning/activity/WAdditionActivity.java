package com.cyvivio.app.main.market.warning.activity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvivio.R;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.quotation.entity.WarningBean;
import com.cyvivio.app.main.market.warning.presenter.WarningPresenter;

/**
 * The page that sets a new price / percent warning on a stock (opened from the detail and
 * teletext menus, the watchlist row menu and search). Saving sends the warning to the account
 * server and closes the page once it is kept.
 */
public class WAdditionActivity extends WarningSetUpActivity {

    /** Opens the page for the stock; a signed-out user goes to the login page instead. */
    public static void start(Context context, BaseStock stock) {
        start(context, stock, context.getString(R.string.warning), WAdditionActivity.class);
    }

    @Override
    protected void onSubmit(WarningBean bean) {
        // The answer may come off the main thread.
        WarningPresenter presenter = new WarningPresenter(this, (resultCode, msg) -> runOnUiThread(() -> {
            if (resultCode == 0) {
                toast(R.string.add_warning_ok);
                setResult(RESULT_OK);
                finish();
            } else {
                toast(TextUtils.isEmpty(msg) ? getString(R.string.add_warning_err) : msg);
            }
        }));
        presenter.addWarning(bean);
    }

    @Override
    protected boolean checkout() {
        boolean ok = super.checkout();
        if (!ok) {
            toast(R.string.warning_none_checked);
        }
        return ok;
    }

    @Override
    protected int getStyle() {
        return ADDITION;
    }
}
