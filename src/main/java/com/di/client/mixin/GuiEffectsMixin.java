/*
 * Stops the HUD from drawing the vanilla status effect icons when the config enables the island,
 * its compact idle mode and the passive status effect icon option.
 */
package com.di.client.mixin;

import com.di.client.config.DynamicIslandConfig;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public class GuiEffectsMixin {
    @Inject(method = "extractEffects", at = @At("HEAD"), cancellable = true)
    private void dynamicIsland$hideVanillaEffectIcons(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        DynamicIslandConfig config = DynamicIslandConfig.get();
        // All three flags must be on. If any one is off, the vanilla icons render as normal, so
        // turning off a single option brings them back.
        if (config.enabled() && config.compactIdle() && config.passiveStatusEffectIcon()) {
            ci.cancel();
        }
    }
}
