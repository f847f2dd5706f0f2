// Stand-in for the China Unicom one-key login SDK's com.sdk.base.framework.bean.OauthResultMode (vendor jar, unserved).
package com.sdk.base.framework.bean;

/** The result of an authorisation: code (0 = success), status, and the answer object. */
public abstract class OauthResultMode {

    public abstract int getCode();

    public abstract int getStatus();

    public abstract Object getObject();
}
