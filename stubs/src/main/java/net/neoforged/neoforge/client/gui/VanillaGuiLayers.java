// Stand-in for NeoForge's ids of the vanilla GUI layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

/**
 * NeoForge defines many more layer ids.
 */
public final class VanillaGuiLayers {
    public static final Identifier OVERLAY_MESSAGE = Identifier.fromNamespaceAndPath("minecraft", "overlay_message");

    private VanillaGuiLayers() {
    }
}
