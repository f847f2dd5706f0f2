// Stand-in for the Easemob kefu SDK's com.hyphenate.chat.EMMessageBody (unserved).
package com.hyphenate.chat;

/** The body of a message. */
public abstract class EMMessageBody {
}
