// Stand-in for Minecraft's HUD: keeps the action-bar and now-playing text and draws a sprite for
// each of the player's active effects.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;

public class Hud {
    public Component overlayMessage;
    public Component nowPlaying;

    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
    }

    public void setNowPlaying(Component name) {
        nowPlaying = name;
    }

    /**
     * Every effect goes in one row from the right edge, while Minecraft puts harmful ones on a
     * second row and adds backgrounds.
     */
    public void extractEffects(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (Minecraft.getInstance().player == null) {
            return;
        }
        int x = graphics.guiWidth();
        for (MobEffectInstance effect : Minecraft.getInstance().player.getActiveEffects()) {
            x -= 25;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, getMobEffectSprite(effect.getEffect()), x, 1, 18, 18);
        }
    }

    public static Identifier getMobEffectSprite(Identifier effect) {
        return Identifier.fromNamespaceAndPath(effect.namespace(), "mob_effect/" + effect.path());
    }
}
