/*
 * Exposes RecipeToast's private recipeItems list with an open element type, so the bridge reads
 * its entries reflectively.
 */
package com.di.client.mixin;

import java.util.List;

import net.minecraft.client.gui.components.toasts.RecipeToast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RecipeToast.class)
public interface RecipeToastAccessor {
    @Accessor("recipeItems")
    List<?> dynamicIsland$getRecipeItems();
}
