// Stand-in for Tingyun's instrumentation.NBSTraceEngine (nbs.newlens.agent); the hook does nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }
}
