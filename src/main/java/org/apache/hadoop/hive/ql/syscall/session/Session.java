/*
 * The current session as system calls see it.
 */
package org.apache.hadoop.hive.ql.syscall.session;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.ql.session.SessionState;

public final class Session {

    private Session() {
    }

    /**
     * The dialect the session's "hive.dialect" setting names; ORACLE when no session runs or the
     * setting is not given.
     */
    public static Dialect dialect() {
        SessionState ss = SessionState.get();
        String name = ss == null ? null : ss.getConf().get("hive.dialect");
        return name == null ? Dialect.ORACLE : Dialect.valueOf(name.toUpperCase());
    }
}
