/*
 * Where system calls run: a stack of call frames whose last one is the frame now executing, on
 * the PL/SQL compiler that receives their output.
 */
package org.apache.hadoop.hive.ql.syscall.exec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hive.ql.plsql.compile.PlsqlCompiler;

public class Context {

    public List<Frame> frames = new ArrayList<Frame>();

    private final PlsqlCompiler runtime;

    public Context(PlsqlCompiler runtime) {
        this.runtime = runtime;
    }

    public Frame currentFrame() {
        return frames.get(frames.size() - 1);
    }

    public void write(String line) throws IOException {
        runtime.writeOutput(line);
    }

    public PlsqlCompiler getRuntime() {
        return runtime;
    }
}
