// Stand-in for the Easemob kefu SDK's com.hyphenate.helpdesk.model.ContentFactory (unserved).
package com.hyphenate.helpdesk.model;

/** Makes message contents. */
public class ContentFactory {

    /** The given visitor info, or a new one when null. */
    public static VisitorInfo createVisitorInfo(VisitorInfo info) {
        return info != null ? info : new VisitorInfo();
    }
}
