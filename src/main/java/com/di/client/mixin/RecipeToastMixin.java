/*
 * Intercepts recipe-unlock toasts before vanilla adds or updates them, and turns each one into an
 * island notification when recipe notifications are enabled.
 */
package com.di.client.mixin;

import com.di.client.config.DynamicIslandConfig;
import com.di.client.ui.DynamicIslandOverlay;
import com.di.client.ui.DynamicIslandToastBridge;

import net.minecraft.client.gui.components.toasts.RecipeToast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.world.item.crafting.display.RecipeDisplay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RecipeToast.class)
public class RecipeToastMixin {
    @Inject(method = "addOrUpdate", at = @At("HEAD"), cancellable = true)
    private static void dynamicIsland$redirectRecipeUnlock(ToastManager toastManager, RecipeDisplay recipeDisplay, CallbackInfo ci) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().recipes()) {
            return;
        }

        DynamicIslandOverlay.IslandNotification notification = DynamicIslandToastBridge.fromRecipeDisplay(recipeDisplay);
        // A null notification means no level is loaded or the result stack is empty. In that case,
        // and when the flags are off, the vanilla toast proceeds, so the unlock is still shown.
        if (notification != null) {
            DynamicIslandOverlay.pushToast(notification);
            ci.cancel();
        }
    }
}
