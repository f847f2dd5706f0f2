/*
 * Turns any failure from a request pipeline into one unchecked exception that carries a numeric
 * code and a fixed message. handleException picks the code from the first instanceof branch that
 * matches. HTTP and server errors keep their own status code. Parsing, casting, connection,
 * certificate, timeout, host-resolution and null-pointer failures get client codes from 7000 up,
 * with 7000 as the fallback. getMessage is overridden to return the class's own message field,
 * which handleException overwrites after construction. setDisplayMessage stores user-facing text
 * with the code appended.
 */
package com.telvovan.base.architecture.base.subscriber;

import android.support.annotation.Keep;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.telvovan.networklib.exception.ServerException;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 统一异常处理<br/>
 * 7000~开始为客户端错误
 *
 */
@Keep
public class ApiException extends RuntimeException {
    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;

    /**
     * 网络错误
     */
    private static final int BAD_GATEWAY = 502;
    private static final int METHOD_NOT_ALLOWED = 405;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int NOT_FOUND = 404;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int BADREQUEST = 400;
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int REQUEST_TIMEOUT = 408;

    /**
     * Final, so the code chosen at construction is the one that setDisplayMessage appends.
     */
    private final int code;
    /**
     * Shadows the superclass message: getMessage returns this field, so text assigned in
     * handleException after construction is what callers see.
     */
    private String message;
    private String displayMessage;

    /**
     * Precondition: throwable must be non-null, since its message is read directly. It is also
     * kept as the cause through super.
     */
    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable.getMessage();
    }

    /**
     * No cause is attached, so getCause returns null for exceptions built from a plain message.
     */
    public ApiException(String message, int code) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        // Example: with code 7002, setDisplayMessage("Retry") stores "Retry(code:7002)". Until
        // this is called, getDisplayMessage returns null.
        this.displayMessage = displayMessage + "(code:" + code + ")";
    }

    /**
     * Branch order matters because the first matching instanceof wins. A null argument reaches the
     * final else and the constructor reads its message, so e must be non-null.
     */
    public static ApiException handleException(Throwable e) {
        ApiException ex;
        if (e instanceof HttpException) {

            HttpException httpExc = (HttpException) e;
            // Retrofit's HTTP status becomes the code, so a 404 response gives code 404, not a
            // value in the 7000 range.
            ex = new ApiException(httpExc, httpExc.code());
            ex.message = httpExc.getMessage();

        } else if (e instanceof ServerException) {
            // ErrorInterceptor throws this for non-successful responses, so the code here is that
            // response's HTTP status.
            ServerException resultException = (ServerException) e;
            ex = new ApiException(resultException, resultException.code);
            ex.message = resultException.getMessage();
        } else if (e instanceof JsonParseException || e instanceof org.json.JSONException ||
                e instanceof JsonSyntaxException || e instanceof JsonSerializer ||
                e instanceof NotSerializableException || e instanceof ParseException) {
            // Every listed parse or serialization failure shares code 7001.
            ex = new ApiException(e, 7001);
            ex.message = "解析错误";
        } else if (e instanceof ClassCastException) {

            ex = new ApiException(e, 7007);
            ex.message = "类型转换错误";
        } else if (e instanceof ConnectException) {

            // Also reached when HttpHelper's network check finds no connection, because that check
            // throws ConnectException before the request is sent.
            ex = new ApiException(e, 7002);
            ex.message = "连接失败";
        } else if (e instanceof javax.net.ssl.SSLHandshakeException) {
            ex = new ApiException(e, 7004);
            ex.message = "证书验证失败";
        } else if (e instanceof org.apache.http.conn.ConnectTimeoutException) {

            // Connect and socket timeouts both map to 7005 with the same message, so callers
            // cannot tell them apart by code.
            ex = new ApiException(e, 7005);
            ex.message = "连接超时";
        } else if (e instanceof java.net.SocketTimeoutException) {

            ex = new ApiException(e, 7005);
            ex.message = "连接超时";
        } else if (e instanceof java.net.UnknownHostException) {

            ex = new ApiException(e, 7009);
            ex.message = "无法解析该域名";
        } else if (e instanceof NullPointerException) {

            ex = new ApiException(e, 7010);
            ex.message = "NullPointerException";
        } else {
            // Any type not matched above gets 7000, including IOExceptions other than the ones
            // listed.
            ex = new ApiException(e, 7000);
            ex.message = "未知错误";
        }


        return ex;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
