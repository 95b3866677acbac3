/*
 * Reroutes action bar text and now-playing music titles from the vanilla HUD into the island
 * overlay when their config flags are enabled.
 */
package com.di.client.mixin;

import com.di.client.config.DynamicIslandConfig;
import com.di.client.ui.DynamicIslandOverlay;

import net.minecraft.client.gui.Hud;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public class GuiMixin {
    @Inject(method = "setOverlayMessage", at = @At("HEAD"), cancellable = true)
    private void dynamicIsland$redirectOverlayMessage(Component message, boolean animateColor, CallbackInfo ci) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().actionBar()) {
            return;
        }
        DynamicIslandOverlay.pushActionBar(message, animateColor);
        // Cancelling after the push keeps the vanilla HUD from showing the message as well. With
        // either flag off, the vanilla path runs untouched.
        ci.cancel();
    }

    @Inject(method = "setNowPlaying", at = @At("HEAD"), cancellable = true)
    private void dynamicIsland$redirectNowPlaying(Component name, CallbackInfo ci) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().music()) {
            return;
        }
        DynamicIslandOverlay.pushNowPlaying(name);
        // This follows the action bar pattern: the overlay gets the title and the vanilla
        // now-playing text is never set.
        ci.cancel();
    }
}
