// Stand-in for Minecraft's local player: holds its active status effects.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public class LocalPlayer {
    public final List<MobEffectInstance> activeEffects = new ArrayList<>();

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects;
    }
}
