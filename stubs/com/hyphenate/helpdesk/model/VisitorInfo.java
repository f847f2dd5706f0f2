// Stand-in for the Easemob kefu SDK's com.hyphenate.helpdesk.model.VisitorInfo (unserved).
package com.hyphenate.helpdesk.model;

/** The visitor's details, attached to a message. */
public class VisitorInfo implements Content {

    private String name;
    private String phone;

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public VisitorInfo phone(String phone) {
        this.phone = phone;
        return this;
    }
}
