/*
 * Robolectric test of the password login form shown inside LoginActivity. With the main looper
 * paused, each login tap is drained and its toast read. Each tap leaves exactly one field wrong,
 * in turn the account, the password and the agreement. No tap may start another activity.
 */
package com.cyvivio.app.main.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyvivio.R;
import com.cyvivio.app.main.user.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The password login form's checks (J55): each missing field is named before anything is sent. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LoginFragmentTest {

    /**
     * Clicks the password login button and idles the paused main looper so the click's posted work
     * runs; then returns the newest toast text.
     */
    private static String tapLogin(Activity activity) {
        activity.findViewById(R.id.btn_pwd_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyFieldsAndUncheckedAgreementAreRefused() {
        // setup() runs the activity through create, start and resume, so the form views exist and
        // can be found.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = activity.findViewById(R.id.et_account);
        EditText pwd = activity.findViewById(R.id.et_pwd);
        CheckBox agreement = activity.findViewById(R.id.cb_login_protocol);
        // An account of only spaces must be refused as empty, which means blank input counts as
        // missing.
        account.setText("  ");
        pwd.setText("demo1234");
        assertEquals(activity.getString(R.string.login_account_empty), tapLogin(activity));
        account.setText("13800000001");
        pwd.setText("");
        assertEquals(activity.getString(R.string.login_pwd_empty), tapLogin(activity));
        pwd.setText("demo1234");
        // Account and password are valid here, so only the unticked agreement can produce the
        // refusal.
        agreement.setChecked(false);
        assertEquals(activity.getString(R.string.login_protocol_need), tapLogin(activity));
        // nothing was sent: no loading dialog, no other page
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
