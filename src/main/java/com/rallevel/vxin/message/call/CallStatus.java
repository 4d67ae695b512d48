/*
 * Two states for whether a phone call is currently answered.
 */
package com.rallevel.vxin.message.call;

public enum CallStatus {
    /**
     * 电话接听中.
     */
    IN_CALL,
    /**
     * 电话未接听.
     */
    NO_IN_CALL,
}
