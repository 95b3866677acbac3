package com.di.client.mixin;

import com.di.client.ui.DynamicIslandOverlay;
import com.di.client.ui.DynamicIslandToastBridge;

import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ToastManager.class)
public class ToastManagerMixin {
    /**
     * Toasts the bridge can turn into a notification go to the island instead; the bridge returns
     * null for disabled categories and unknown types, which leaves the toast to vanilla.
     */
    @Inject(method = "addToast", at = @At("HEAD"), cancellable = true)
    private void dynamicIsland$redirectToast(Toast toast, CallbackInfo ci) {
        // The bridge reads the current config on each call, so turning a category off sends its
        // next toasts back to vanilla.
        DynamicIslandOverlay.IslandNotification notification = DynamicIslandToastBridge.fromToast(toast);
        if (notification != null) {
            DynamicIslandOverlay.pushToast(notification);
            // Cancelling at HEAD stops vanilla from queueing the same toast too, so a converted
            // toast is shown once, on the island only.
            ci.cancel();
        }
    }
}
