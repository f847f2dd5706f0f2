// Stand-in for the China Telecom one-key login SDK's cn.com.chinatelecom.account.api.ResultListener (vendor jar, unserved).
package cn.com.chinatelecom.account.api;

/** Told the JSON result of a request. */
public interface ResultListener {
    void onResult(String result);
}
