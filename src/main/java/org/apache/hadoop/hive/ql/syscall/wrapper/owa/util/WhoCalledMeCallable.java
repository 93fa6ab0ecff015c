/*
 * A Callable named owa_util with an empty package name, bound to WhoCalledMeSyscall's single
 * instance, which is created by that class's static block.
 */
package org.apache.hadoop.hive.ql.syscall.wrapper.owa.util;

import org.apache.hadoop.hive.ql.syscall.wrapper.NoOpCallable;
import org.apache.hadoop.hive.ql.parse.SemanticException;

public final class WhoCalledMeCallable extends NoOpCallable {
    public WhoCalledMeCallable() throws SemanticException {
        super("", "owa_util");
        setSyscall(WhoCalledMeSyscall.instance);
    }
}
