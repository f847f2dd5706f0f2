// Stand-in for the China Telecom one-key login SDK's cn.com.chinatelecom.account.api.CtSetting (vendor jar, unserved).
package cn.com.chinatelecom.account.api;

/** Per-request settings (the code passes none). */
public class CtSetting {
}
