package com.cyvivio.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start: starts the stand-in servers on 127.0.0.1, launches the manifest's launcher activity and
 * follows the steps given in -Dsteps (separated by ';'):
 * {@code tap:<id name or visible text>}, {@code type:<id name>=<text>}, {@code back}, {@code wait:<ms>}.
 * After the launch and after each step it idles the main looper, writes target/screens/NN.png and
 * prints the visible texts. Run: {@code mvn -B -q test -Dtest=Start -Dsteps="tap:同意"}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = DeviceApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class Start extends StandinServers {

    @Test
    public void run() throws Exception {
        new AppDriver().start().steps(System.getProperty("steps", ""));
    }
}
