/*
 * A Routine named owa_util with an empty package name that carries WhoCalledMeSyscall's
 * descriptor; reading that field runs WhoCalledMeSyscall's static block first.
 */
package org.apache.hadoop.hive.ql.syscall.wrapper.owa.util;

import org.apache.hadoop.hive.ql.syscall.wrapper.NoOpRoutine;
import org.apache.hadoop.hive.ql.parse.SemanticException;

public final class WhoCalledMeDescriptor extends NoOpRoutine
{
    public WhoCalledMeDescriptor() throws SemanticException {
        super("", "owa_util");
        setSyscall(WhoCalledMeSyscall.descriptor);
    }
}
