/*
 * Copies chat and system messages into the island overlay and hides the chat HUD whenever chat is
 * not focused. The message hooks run at the head of the vanilla methods and do not cancel them.
 * Every message therefore still reaches chat history and appears when chat is opened. Config flags
 * only decide whether the overlay also gets a copy.
 */
package com.di.client.mixin;

import com.di.client.config.DynamicIslandConfig;
import com.di.client.ui.DynamicIslandOverlay;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChatComponent.class)
public class ChatComponentMixin {
    @Inject(method = "addClientSystemMessage", at = @At("HEAD"))
    private void dynamicIsland$redirectClientSystemMessage(Component message, CallbackInfo ci) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().systemMessages()) {
            return;
        }

        // A suppressed message still goes into vanilla chat; only the overlay copy is skipped.
        if (DynamicIslandOverlay.shouldSuppressSystemMessage(message)) {
            return;
        }

        // The true flag marks the message as client-originated, and the server hook below passes
        // false.
        DynamicIslandOverlay.pushSystemMessage(message, true);
    }

    @Inject(method = "addServerSystemMessage", at = @At("HEAD"))
    private void dynamicIsland$redirectServerSystemMessage(Component message, CallbackInfo ci) {
        if (DynamicIslandOverlay.shouldSuppressSystemMessage(message)) {
            return;
        }

        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().systemMessages()) {
            return;
        }

        DynamicIslandOverlay.pushSystemMessage(message, false);
    }

    @Inject(method = "addPlayerMessage", at = @At("HEAD"))
    private void dynamicIsland$redirectPlayerMessage(Component message, MessageSignature signature, GuiMessageTag tag, CallbackInfo ci) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().playerChat()) {
            return;
        }

        // Player messages skip the suppression check and are filtered only by the config flags.
        DynamicIslandOverlay.pushPlayerChat(message);
    }

    @Inject(method = "clearMessages", at = @At("HEAD"), cancellable = true)
    private void dynamicIsland$keepChatHistoryOnSoftReset(boolean clearRecentChat, CallbackInfo ci) {
        // Only soft clears are cancelled, so existing messages stay in history. A clear with
        // clearRecentChat true runs as usual.
        if (!clearRecentChat) {
            ci.cancel();
        }
    }

    @Inject(
            method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/gui/Font;IIILnet/minecraft/client/gui/components/ChatComponent$DisplayMode;Z)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void dynamicIsland$hideClosedChatHud(
            GuiGraphicsExtractor graphics,
            Font font,
            int mouseX,
            int mouseY,
            int tickCount,
            ChatComponent.DisplayMode displayMode,
            boolean input,
            CallbackInfo ci
    ) {
        // Cancelling when unfocused skips the whole chat render, so closed chat draws nothing,
        // whatever the config says.
        if (!((ChatComponent) (Object) this).isChatFocused()) {
            ci.cancel();
        }
    }
}
