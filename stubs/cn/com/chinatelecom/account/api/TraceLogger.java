// Stand-in for the China Telecom one-key login SDK's cn.com.chinatelecom.account.api.TraceLogger (vendor jar, unserved).
package cn.com.chinatelecom.account.api;

/** Receives the SDK's own trace output. */
public interface TraceLogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg, Throwable e);
}
