/*
 * The Oracle error codes of the predefined PL/SQL exceptions and their messages. A negative code,
 * as sqlcode gives it, names the same error as its positive, and 100 is no data found.
 */
package org.apache.hadoop.hive.ql.syscall.value;

import java.util.HashMap;
import java.util.Map;

public final class OracleErrorCodes {

    private static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();

    static {
        MESSAGES.put(1, "ORA-00001: unique constraint violated");
        MESSAGES.put(100, "ORA-01403: no data found");
        MESSAGES.put(1001, "ORA-01001: invalid cursor");
        MESSAGES.put(1403, "ORA-01403: no data found");
        MESSAGES.put(1422, "ORA-01422: exact fetch returns more than requested number of rows");
        MESSAGES.put(1476, "ORA-01476: divisor is equal to zero");
        MESSAGES.put(1722, "ORA-01722: invalid number");
        MESSAGES.put(6502, "ORA-06502: PL/SQL: numeric or value error");
        MESSAGES.put(6511, "ORA-06511: PL/SQL: cursor already open");
    }

    private OracleErrorCodes() {
    }

    /** The error with this code, or null when there is none. */
    public static ErrorInfo lookup(int code) {
        String message = MESSAGES.get(Math.abs(code));
        return message == null ? null : new ErrorInfo(code, message);
    }
}
