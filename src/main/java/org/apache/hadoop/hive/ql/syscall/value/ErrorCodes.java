/*
 * The engine's own error codes: each ErrorMsg with its code and text. A negative code, as sqlcode
 * gives it, names the same error as its positive.
 */
package org.apache.hadoop.hive.ql.syscall.value;

import org.apache.hadoop.hive.ql.ErrorMsg;

public final class ErrorCodes {

    private ErrorCodes() {
    }

    /** The error with this code, or null when there is none. */
    public static ErrorInfo lookup(int code) {
        for (ErrorMsg error : ErrorMsg.values()) {
            if (error.getErrorCode() == Math.abs(code)) {
                return new ErrorInfo(code, error.getMsg());
            }
        }
        return null;
    }
}
