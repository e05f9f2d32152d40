package com.cyvivio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvivio.common.ThemeUtil;
import com.cyvivio.start.AppDriver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J54, J57, J58, J59, J60, J04, J56: the user tab and the settings reached from it, after consent and a password login.
 * One test method: in a second test of the same JVM the launcher finishes after 同意 and the driver sees no
 * next activity (app state kept in statics across Robolectric tests), so the jobs are walked in one run.
 */
public class UserJobsTest extends JobWalk {

    private static final String LOGIN = "tap:同意;type:et_account=13800000001;type:et_pwd=demo1234;tap:cb_login_protocol;tap:btn_pwd_login;wait:1500";

    /**
     * One walk (a second launch in the same test JVM finds no activity after 同意, see the class comment):
     * J59 first-run setup, J04 update prompt, J54 user tab, J57 nickname and password, J58 settings, J60 about us and
     * its privacy policy, J58 log out, J56 code login (an empty and a wrong code first).
     */
    @Test
    public void userTabJobs() throws Exception {
        app = new AppDriver();
        // J59: the first-run setup dialog on the main screen; 深色 then 开始使用 restarts the main screen dark
        String main = app.start().steps(LOGIN);
        assertTrue("J59 " + main, main.contains("初始设置") && main.contains("开始使用"));
        assertFalse("J59", ThemeUtil.isBlackTheme(RuntimeEnvironment.getApplication()));
        String after = app.steps("tap:深色;tap:开始使用;wait:1000");
        assertEquals("J59", "MainActivity", top());
        assertTrue("J59", ThemeUtil.isBlackTheme(RuntimeEnvironment.getApplication()));
        assertFalse("J59 " + after, after.contains("开始使用"));
        // J04: after the setup the version check finds the data file's newer version and prompts; 取消 declines
        assertTrue("J04 " + after, after.contains("发现新版本 v1.5.15") && after.contains("自选股支持分组排序"));
        assertFalse("J04", app.steps("tap:update_cancel_id").contains("发现新版本 v1.5.15"));
        // J54: the user tab shows the stand-in's nickname and mobile
        String user = app.steps("tap:我的;wait:1000");
        assertTrue("J54 " + user, user.contains("演示用户") && user.contains("13800000001") && user.contains("设置"));
        assertEquals("J54 le-coin balance", "120", ((android.widget.TextView) app.find("tv_balance")).getText().toString());
        // J57: the profile page; a new nickname is saved on the server and shown back on the user tab
        app.steps("tap:hy_user_top;wait:500");
        assertEquals("J57", "UserInfoActivity", top());
        app.steps("tap:layout_nickname;wait:300");
        assertEquals("J57", "ModifyNickNameActivity", top());
        String info = app.steps("type:et_modify_content=小航;tap:btn_modify_save;wait:1000");
        assertEquals("J57", "UserInfoActivity", top());
        assertTrue("J57 " + info, info.contains("小航"));
        // J57: the password, changed with an SMS code sent to the account's own mobile (filled in)
        app.steps("tap:layout_password;wait:300;tap:tv_verification_get_code;wait:1000");
        assertEquals("J57", "ForgetPasswordActivity", top());
        String pwdCode = standin.account.AccountServer.lastSmsCode("13800000001");
        assertTrue("J57 no code sent", pwdCode != null);
        app.steps("type:et_verification_code=" + pwdCode + ";type:et_verification_pwd=newpass88;tap:btn_verification_submit;wait:1000");
        assertEquals("J57", "UserInfoActivity", top());
        assertEquals("J57", "密码已修改", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue("J57", app.steps("back;wait:1000").contains("小航"));
        // J58, J04: settings rows carry their labels; the version row names the newer version, and a tap prompts
        String set = app.steps("tap:设置;wait:1000");
        assertEquals("J58", "SetActivity", top());
        assertTrue("J04 " + set, set.contains("退出登录") && set.contains("主题设置") && set.contains("检查更新")
                && set.contains("发现新版本v1.5.15"));
        assertTrue("J58", app.find("layout_update").getHeight() > 0);
        assertTrue("J04", app.steps("tap:layout_update;wait:1000").contains("发现新版本 v1.5.15"));
        app.steps("tap:update_cancel_id");
        // J60: about us (this app shows the privacy row only, AppManager.isDisclaimersOnlyInAbout), and its policy page
        String about = app.steps("tap:layout_about;wait:500");
        assertEquals("J60 " + about, "AboutUsActivity", top());
        String policy = app.steps("tap:隐私政策;wait:500");
        assertEquals("J60 " + policy, "WebActivity", top());
        assertTrue("J60 " + lastUrl(), policy.contains("隐私政策") && lastUrl().equals(com.cyvivio.util.AppManager.INSTANCE.getPrivacyPolicyPath()));
        // J58: log out after the confirmation returns to the login page
        app.steps("back;wait:300;back;wait:300");
        assertEquals("J58", "SetActivity", top());
        String confirm = app.steps("tap:退出登录");
        assertTrue("J58 " + confirm, confirm.contains("确定退出登录吗？"));
        app.steps("tap:退出;wait:500");
        assertEquals("J58", "LoginActivity", top());
        // J56: code login with the code the stand-in sent
        app.steps("tap:验证码登录;wait:300");
        assertEquals("J56", "CodeLoginActivity", top());
        app.steps("type:et_phone=13800000001;tap:tv_code_hint;wait:1000");
        String code = standin.account.AccountServer.lastSmsCode("13800000001");
        assertTrue("J56 no code sent", code != null && !code.isEmpty());
        // the agreement box is already ticked after the password login's agreement; tick it only if not
        if (!((android.widget.CheckBox) app.find("btn_contract_protocol_cb_id")).isChecked()) app.steps("tap:btn_contract_protocol_cb_id");
        // an empty code is refused before any request; a wrong one gets the server's refusal shown
        app.steps("tap:btn_login");
        assertEquals("J56", "请输入验证码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        app.steps("type:et_code=" + wrong + ";tap:btn_login;wait:1000");
        assertEquals("J56", "CodeLoginActivity", top());
        assertEquals("J56", "验证码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String home = app.steps("type:et_code=" + code + ";tap:btn_login;wait:1500");
        assertEquals("J56 " + home, "MainActivity", top());
    }
}
