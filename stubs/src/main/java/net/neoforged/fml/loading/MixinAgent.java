// Part of the stand-in loader: the java agent that starts Mixin with the mods' configs and weaves each loading class.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "com/google/common/", "com/google/gson/"};

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : ModsToml.values("config")) {
            Mixins.addConfiguration(config);
        }
        // Mixin selects and applies configs only from the DEFAULT phase on; gotoPhase is not public.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                for (String prefix : SKIPPED) {
                    if (name == null || name.startsWith(prefix)) {
                        return null;
                    }
                }
                String className = name.replace('/', '.');
                // The same array comes back when no mixin targets the class.
                byte[] woven = StandInMixinService.transformer.transformClassBytes(className, className, bytes);
                return woven == bytes ? null : woven;
            }
        });
    }
}
