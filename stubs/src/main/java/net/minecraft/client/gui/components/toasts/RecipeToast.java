// Stand-in for Minecraft's recipe toast: one toast gathers an entry for each unlocked recipe.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;

public class RecipeToast implements Toast {
    private final List<Entry> recipeItems = new ArrayList<>();

    public static void addOrUpdate(ToastManager toastManager, RecipeDisplay recipeDisplay) {
        SlotDisplayContext context = SlotDisplayContext.fromLevel(Minecraft.getInstance().level);
        Entry entry = new Entry(recipeDisplay.craftingStation().resolveForFirstStack(context), recipeDisplay.result().resolveForFirstStack(context));
        for (Toast toast : toastManager.toasts) {
            if (toast instanceof RecipeToast recipeToast) {
                recipeToast.recipeItems.add(entry);
                return;
            }
        }
        RecipeToast toast = new RecipeToast();
        toast.recipeItems.add(entry);
        toastManager.addToast(toast);
    }

    private record Entry(ItemStack categoryItem, ItemStack unlockedItem) {
    }
}
