/*
 * Exposes SystemToast's private title field so the toast bridge can reuse it as the island
 * notification title.
 */
package com.di.client.mixin;

import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SystemToast.class)
public interface SystemToastAccessor {
    @Accessor("title")
    Component dynamicIsland$getTitle();
}
