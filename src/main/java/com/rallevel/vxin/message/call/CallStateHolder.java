/*
 * Keeps one process-wide call status in a static field, starting as NO_IN_CALL, with static
 * accessors.
 */
package com.rallevel.vxin.message.call;

public class CallStateHolder {

    public static CallStatus state = CallStatus.NO_IN_CALL;

    public static CallStatus getState() {
        return state;
    }

    public static void setState(CallStatus state) {
        CallStateHolder.state = state;
    }
}
