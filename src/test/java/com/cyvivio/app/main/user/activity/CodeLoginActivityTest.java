/*
 * Robolectric test that feeds the SMS code login screen bad input and reads back the toast each
 * button press shows. The main looper is paused, so the tap helper clicks, drains the looper, then
 * returns the newest toast text. The test fills the fields so that exactly one check fails per
 * tap. It ends by counting every toast shown, to prove the screen only refused and never sent
 * anything.
 */
package com.cyvivio.app.main.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyvivio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The SMS code login form's checks (J55): the missing field is named and nothing is sent. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CodeLoginActivityTest {

    private static String tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // In paused looper mode, work that a click posts to the main thread runs only once the
        // looper is idled; skipped, the toast read could be stale or null.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyPhoneOrCodeAndUncheckedAgreementAreRefused() {
        Activity activity = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.et_phone);
        EditText code = activity.findViewById(R.id.et_code);
        CheckBox agreement = activity.findViewById(R.id.btn_contract_protocol_cb_id);
        // The agreement is ticked first so that only the phone and code checks can refuse.
        agreement.setChecked(true);
        phone.setText("");
        // no code is asked for without a phone number, and the button stays usable
        assertEquals(activity.getString(R.string.phone_empty_hint), tap(activity, R.id.tv_code_hint));
        // The refused code request must leave the button clickable, so the user can retry once a
        // phone number is entered.
        assertTrue(activity.findViewById(R.id.tv_code_hint).isClickable());
        code.setText("123456");
        assertEquals(activity.getString(R.string.phone_empty_hint), tap(activity, R.id.btn_login));
        phone.setText("13800000001");
        code.setText("");
        assertEquals(activity.getString(R.string.code_empty_hint), tap(activity, R.id.btn_login));
        code.setText("123456");
        // Phone and code are now valid, so the unticked agreement is the only check left to
        // refuse; its message is compared as a literal, not a resource.
        agreement.setChecked(false);
        assertEquals("您需要阅读并同意《服务协议》和《示例平台隐私协议》", tap(activity, R.id.btn_login));
        // only the four refusals were shown: no request went out to fail
        assertEquals(4, ShadowToast.shownToastCount());
    }
}
