// Stand-in for Minecraft's active status effect; a duration of -1 is infinite.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public class MobEffectInstance {
    private final Identifier effect;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;

    public MobEffectInstance(Identifier effect, int duration, int amplifier, boolean ambient) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
    }

    /**
     * An id is given here, while Minecraft gives a holder of the effect.
     */
    public Identifier getEffect() {
        return effect;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean isInfiniteDuration() {
        return duration == -1;
    }
}
