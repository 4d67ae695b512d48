/*
 * Holds one contact's display name and phone number, filled through setters; it has no getters.
 */
package com.rallevel.vxin.systemsms.bean;

public class ContactInfo {

    private String name;
    private String number;

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
