/*
 * Static helpers that turn a result code into a ResponseException and test the low bits of the
 * code's millions part.
 */
package com.telvovan.zalbelor.model.http;

public class ResponseHelper {

    public static class ResponseCodes {

        public static Exception createException(int code, String message) {
            // Null means success (code 1); every other value, including 0, yields a
            // ResponseException.
            if (code != 1) {
                return new CommonHandleResponse.ResponseException(code, message);
            }
            return null;
        }

        /**
         * code / -1000000 的第0位是否为1
         */
        public static boolean isBit0Set(int code) {
            // Integer division truncates toward zero: -3000000 / -1000000 is 3 (binary 11), so bit
            // 0 and bit 1 are set. Any code between -999999 and 999999 gives 0, so all three
            // checks return false.
            if (((code / -1000000) & 1) == 1) {
                return true;
            }
            return false;
        }

        /**
         * code / -1000000 的第1位是否为1
         */
        public static boolean isBit1Set(int code) {
            if (((code / -1000000) & 2) == 2) {
                return true;
            }
            return false;
        }

        /**
         * code / -1000000 的第2位是否为1
         */
        public static boolean isBit2Set(int code) {
            if (((code / -1000000) & 4) == 4) {
                return true;
            }
            return false;
        }
    }
}
