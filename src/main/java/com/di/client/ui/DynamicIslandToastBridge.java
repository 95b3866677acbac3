/*
 * Converts vanilla toasts and recipe displays into island notifications, each with a kind, title,
 * body, icon item, accent colour and duration. fromToast dispatches on the toast's runtime type
 * and checks the matching config flags. The private builders read toast fields through the mixin
 * accessors and fall back to fixed text, colours and durations where data is missing. A null
 * result means this class does not handle the toast. The class keeps no state of its own.
 */
package com.di.client.ui;

import com.di.client.config.DynamicIslandConfig;
import com.di.client.mixin.AdvancementToastAccessor;
import com.di.client.mixin.RecipeToastAccessor;
import com.di.client.mixin.SystemToastAccessor;
import com.di.client.mixin.TutorialToastAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.client.gui.components.toasts.RecipeToast;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.TutorialToast;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;

public final class DynamicIslandToastBridge {
    private DynamicIslandToastBridge() {
    }

    /**
     * The enabled flag and the matching per-type flag must both be on, otherwise null is returned.
     * Tutorial toasts share the systemMessages flag with system toasts, and any other toast type
     * yields null.
     */
    public static DynamicIslandOverlay.IslandNotification fromToast(Toast toast) {
        if (toast instanceof RecipeToast recipeToast) {
            return DynamicIslandConfig.get().enabled() && DynamicIslandConfig.get().recipes() ? fromRecipeToast(recipeToast) : null;
        }

        if (toast instanceof AdvancementToast advancementToast) {
            return DynamicIslandConfig.get().enabled() && DynamicIslandConfig.get().advancements() ? fromAdvancementToast(advancementToast) : null;
        }

        if (toast instanceof SystemToast systemToast) {
            return DynamicIslandConfig.get().enabled() && DynamicIslandConfig.get().systemMessages() ? fromSystemToast(systemToast) : null;
        }

        if (toast instanceof TutorialToast tutorialToast) {
            return DynamicIslandConfig.get().enabled() && DynamicIslandConfig.get().systemMessages() ? fromTutorialToast(tutorialToast) : null;
        }

        return null;
    }

    public static DynamicIslandOverlay.IslandNotification fromRecipeDisplay(RecipeDisplay recipeDisplay) {
        // A level is required because the result is resolved through a SlotDisplayContext built
        // from it.
        if (recipeDisplay == null || Minecraft.getInstance().level == null) {
            return null;
        }

        // Only the first stack the result display resolves to is used. An empty one yields null,
        // so the recipe mixin leaves the vanilla toast in place.
        ItemStack stack = recipeDisplay.result()
                .resolveForFirstStack(SlotDisplayContext.fromLevel(Minecraft.getInstance().level));
        if (stack.isEmpty()) {
            return null;
        }

        // The icon is a copy, so later changes to the resolved stack do not reach the
        // notification.
        return new DynamicIslandOverlay.IslandNotification(
                DynamicIslandOverlay.NotificationKind.RECIPE,
                Component.literal("Recipe Unlocked"),
                Component.literal("New recipe unlocked"),
                stack.copy(),
                0xFFB347,
                72
        );
    }

    private static DynamicIslandOverlay.IslandNotification fromRecipeToast(RecipeToast toast) {
        // Entries are read reflectively. If none yields an item, the notification keeps the
        // generic body and an empty icon.
        List<?> entries = ((RecipeToastAccessor) toast).dynamicIsland$getRecipeItems();
        ItemStack icon = ItemStack.EMPTY;
        Component title = Component.literal("Recipe Unlocked");
        Component body = Component.literal("New recipe unlocked");

        // Only the first entry is inspected, so a toast listing several recipes shows one icon.
        if (!entries.isEmpty()) {
            Object firstEntry = entries.getFirst();
            ItemStack unlockedItem = extractRecipeItem(firstEntry);
            if (!unlockedItem.isEmpty()) {
                icon = unlockedItem.copy();
                body = Component.literal("Recipe unlocked");
            }
        }

        return new DynamicIslandOverlay.IslandNotification(
                DynamicIslandOverlay.NotificationKind.RECIPE,
                title,
                body,
                icon,
                0xFFB347,
                72
        );
    }

    private static DynamicIslandOverlay.IslandNotification fromAdvancementToast(AdvancementToast toast) {
        AdvancementHolder advancement = ((AdvancementToastAccessor) toast).dynamicIsland$getAdvancement();
        Optional<DisplayInfo> display = advancement.value().display();
        // An advancement without display info still produces a notification. It has a generic
        // title, its short id as the body and a duration of 76 instead of 84.
        if (display.isEmpty()) {
            return new DynamicIslandOverlay.IslandNotification(
                    DynamicIslandOverlay.NotificationKind.ADVANCEMENT,
                    Component.literal("Advancement"),
                    Component.literal(advancement.id().toShortString()),
                    ItemStack.EMPTY,
                    0x6CD7FF,
                    76
            );
        }

        DisplayInfo info = display.get();
        // Only advancements with display info have their title passed to rememberAdvancement.
        DynamicIslandOverlay.rememberAdvancement(info.getTitle());
        return new DynamicIslandOverlay.IslandNotification(
                DynamicIslandOverlay.NotificationKind.ADVANCEMENT,
                info.getTitle(),
                info.getDescription(),
                info.getIcon().create(),
                colorForType(info.getType()),
                84
        );
    }

    private static DynamicIslandOverlay.IslandNotification fromSystemToast(SystemToast toast) {
        // A null title falls back to "System". The body is always empty because only the title is
        // read.
        Component title = ((SystemToastAccessor) toast).dynamicIsland$getTitle();
        return new DynamicIslandOverlay.IslandNotification(
                DynamicIslandOverlay.NotificationKind.TOAST,
                title == null ? Component.literal("System") : title,
                Component.empty(),
                ItemStack.EMPTY,
                0x90A5FF,
                58
        );
    }

    private static DynamicIslandOverlay.IslandNotification fromTutorialToast(TutorialToast toast) {
        TutorialToastAccessor accessor = (TutorialToastAccessor) toast;
        // Each line is flattened to plain text and trimmed, and blank lines are dropped, so a
        // toast made only of blank lines returns null.
        List<String> lines = accessor.dynamicIsland$getLines().stream()
                .map(DynamicIslandToastBridge::toPlainText)
                .map(String::trim)
                .filter(line -> !line.isEmpty())
                .toList();

        if (lines.isEmpty()) {
            return null;
        }

        // The first remaining line becomes the title and the rest are joined with spaces. For
        // example, "Move", "Use WASD", "keys" gives the title "Move" and the body "Use WASD keys".
        Component title = Component.literal(lines.getFirst());
        Component body = lines.size() > 1
                ? Component.literal(String.join(" ", lines.subList(1, lines.size())))
                : Component.empty();

        int timeToDisplayMs = accessor.dynamicIsland$getTimeToDisplayMs();
        // A positive display time is divided into 50 ms steps with a floor of 40. For example,
        // 5000 ms gives 100, and 1000 ms gives 20, which is raised to 40. Without a display time,
        // progress toasts get 140 and others get 90.
        int duration = timeToDisplayMs > 0
                ? Math.max(40, Math.round(timeToDisplayMs / 50.0F))
                : accessor.dynamicIsland$isProgressable() ? 140 : 90;

        return new DynamicIslandOverlay.IslandNotification(
                DynamicIslandOverlay.NotificationKind.TOAST,
                title,
                body,
                iconForTutorial(accessor.dynamicIsland$getIcon()),
                0x7DD3FC,
                duration
        );
    }

    private static int colorForType(AdvancementType type) {
        return switch (type) {
            case TASK -> 0x59D7FF;
            case GOAL -> 0x8CFF7A;
            case CHALLENGE -> 0xFF6FB3;
        };
    }

    /**
     * Looks methods up by name because the entry type is not exposed. unlockedItem is tried first.
     * If it is missing, fails with a caught reflection error or returns an empty stack,
     * categoryItem is tried next. EMPTY means neither one produced an item.
     */
    private static ItemStack extractRecipeItem(Object entry) {
        try {
            Method unlockedItem = entry.getClass().getDeclaredMethod("unlockedItem");
            unlockedItem.setAccessible(true);
            Object result = unlockedItem.invoke(entry);
            if (result instanceof ItemStack stack && !stack.isEmpty()) {
                return stack;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
        }

        try {
            Method categoryItem = entry.getClass().getDeclaredMethod("categoryItem");
            categoryItem.setAccessible(true);
            Object result = categoryItem.invoke(entry);
            // Unlike the first attempt, an empty categoryItem stack is returned as it is; the
            // caller checks isEmpty.
            return result instanceof ItemStack stack ? stack : ItemStack.EMPTY;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
            return ItemStack.EMPTY;
        }
    }

    private static ItemStack iconForTutorial(TutorialToast.Icons icon) {
        // Only three tutorial icons map to items; every other icon shows no item.
        return switch (icon) {
            case TREE -> new ItemStack(Items.OAK_LOG);
            case WOODEN_PLANKS -> new ItemStack(Items.OAK_PLANKS);
            case RECIPE_BOOK -> new ItemStack(Items.BOOK);
            default -> ItemStack.EMPTY;
        };
    }

    private static String toPlainText(FormattedCharSequence sequence) {
        StringBuilder builder = new StringBuilder();
        // Returning true keeps the visitor going through every code point. Styles are discarded,
        // leaving only the text.
        sequence.accept((index, style, codePoint) -> {
            builder.appendCodePoint(codePoint);
            return true;
        });
        return builder.toString();
    }
}
