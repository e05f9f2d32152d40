package com.cyvivio.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cyvivio.app.MainActivity;
import com.cyvivio.start.AppDriver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The login gate that every screen rests on (BaseActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LoginGateTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    @AfterClass
    public static void stopServers() {
        AppDriver.stopServers();
    }

    /** The login gate: a screen opened without a session sends the user to the login page. */
    @Test
    public void loggedOutUserIsSentToLogin() throws Exception {
        AppDriver app = new AppDriver();
        app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).steps("wait:200");
        assertEquals("LoginActivity", app.top().getClass().getSimpleName());
    }
}
