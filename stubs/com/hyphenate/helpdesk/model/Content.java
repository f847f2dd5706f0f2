// Stand-in for the Easemob kefu SDK's com.hyphenate.helpdesk.model.Content (unserved).
package com.hyphenate.helpdesk.model;

/** Extra content attached to a message. */
public interface Content {
}
