// Stand-in for the Getui push SDK (com.igexin.sdk, not served here): the result of a command the
// app gave the push service (here: turning push on or off).
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
    /** Push was turned on. */
    public static final int ACTION_TURN_ON_PUSH = 1;
    /** Push was turned off. */
    public static final int ACTION_TURN_OFF_PUSH = 2;

    private final int action;
    private final String result;

    public GTCmdMessage(int action, String result) {
        this.action = action;
        this.result = result;
    }

    public int getAction() {
        return action;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GTCmdMessage{action=" + action + ", result=" + result + "}";
    }
}
