package com.cyvivio.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cyvivio.app.MainActivity;
import com.cyvivio.start.AppDriver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The login gate that every screen rests on (BaseActivity). */
public class LoginGateTest extends JobWalk {

    /** The login gate: a screen opened without a session sends the user to the login page. */
    @Test
    public void loggedOutUserIsSentToLogin() throws Exception {
        app = new AppDriver();
        app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).steps("wait:200");
        assertEquals("LoginActivity", top());
    }
}
