package com.cyvivio.start;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * A test class whose tests talk to the stand-in servers: they start before its first test and stop
 * after its last. A class that must set stand-in properties first declares its own servers().
 */
public abstract class StandinServers {

    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.startServers();
    }

    @AfterClass
    public static void stopServers() {
        AppDriver.stopServers();
    }
}
