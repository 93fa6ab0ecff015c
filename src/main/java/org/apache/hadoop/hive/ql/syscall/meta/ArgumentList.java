/*
 * The arguments of a system call signature, in order; an argument name may be declared once.
 */
package org.apache.hadoop.hive.ql.syscall.meta;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hive.ql.parse.SemanticException;
import org.apache.hadoop.hive.ql.syscall.param.Argument;

public class ArgumentList {

    private final List<Argument> arguments;

    public ArgumentList(List<Argument> arguments) {
        this.arguments = arguments != null ? arguments : new ArrayList<Argument>();
    }

    public void add(Argument argument) throws SemanticException {
        for (Argument a : arguments) {
            if (a.name.equalsIgnoreCase(argument.name)) {
                throw new SemanticException("Duplicate argument " + argument.name);
            }
        }
        arguments.add(argument);
    }

    public int size() {
        return arguments.size();
    }

    public Argument get(int index) {
        return arguments.get(index);
    }

    /** The argument names, as in "[owner, name]". */
    @Override
    public String toString() {
        List<String> names = new ArrayList<String>();
        for (Argument a : arguments) {
            names.add(a.name);
        }
        return names.toString();
    }
}
