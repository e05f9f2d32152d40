package com.cyvivio.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvivio.start.AppDriver;

import org.junit.Test;

/** J01-J03, J07: from the launcher, privacy consent and a password login lead to the main screen's home tab. */
public class StartJobsTest extends JobWalk {

    @Test
    public void consentAndLoginOpenTheHomeTab() throws Exception {
        app = new AppDriver();
        assertTrue(app.start().steps("wait:200").contains("同意"));
        assertEquals("LoginActivity", app.steps("tap:同意").isEmpty() ? "" : top());
        String home = app.steps("type:et_account=13800000001;type:et_pwd=demo1234;tap:cb_login_protocol;tap:btn_pwd_login;wait:1500");
        assertEquals("MainActivity", top());
        // the tabs, and the home tab's invest-chance list (a swipe down) with the stand-in's quote of 600000
        assertTrue(home, home.contains("自选") && home.contains("行情") && home.contains("投资机会"));
        String chance = app.steps("show:rv_hy_home_chance");
        assertTrue(chance, chance.contains("浦发银行") && chance.contains("10.35"));
    }
}
