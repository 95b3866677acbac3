// Stand-in for Minecraft's advancement toast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.advancements.AdvancementHolder;

/**
 * The advancement is only held, and nothing is drawn.
 */
public class AdvancementToast implements Toast {
    private final AdvancementHolder advancement;

    public AdvancementToast(AdvancementHolder advancement) {
        this.advancement = advancement;
    }
}
