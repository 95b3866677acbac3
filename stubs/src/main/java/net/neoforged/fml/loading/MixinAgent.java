package net.neoforged.fml.loading;

import java.lang.instrument.Instrumentation;

public final class MixinAgent {
    public static void premain(String args, Instrumentation instrumentation) {
    }
}
