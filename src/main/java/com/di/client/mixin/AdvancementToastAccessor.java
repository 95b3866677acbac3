/*
 * Exposes the private advancement field of AdvancementToast through a Mixin-generated getter, so
 * the toast bridge can read which advancement a toast shows.
 */
package com.di.client.mixin;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.gui.components.toasts.AdvancementToast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AdvancementToast.class)
public interface AdvancementToastAccessor {
    @Accessor("advancement")
    AdvancementHolder dynamicIsland$getAdvancement();
}
