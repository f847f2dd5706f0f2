/*
 * Unchecked exception carrying the server's HTTP status in the public code field beside the
 * message.
 */
package com.telvovan.networklib.exception;

/**
 * A failed HTTP exchange: the status code the server answered with, and a message.
 */
public class ServerException extends RuntimeException {
    public final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }
}
