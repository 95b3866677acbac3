/*
 * Wires the client side of the mod. It loads the saved settings, registers a HUD layer whose
 * render callback is the overlay's extractRenderState, and forwards each end-of-tick client event
 * to the overlay's tick method. Registration is guarded so repeated calls add no duplicate
 * listeners.
 */
package com.di.client;

import com.di.DynamicIsland;
import com.di.client.config.DynamicIslandConfig;
import com.di.client.ui.DynamicIslandOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public final class DynamicIslandClient {
    private static final Identifier HUD_LAYER = Identifier.fromNamespaceAndPath(DynamicIsland.MOD_ID, "dynamic_island");
    /**
     * Set only after every listener is attached, so a second register call returns early and the
     * config load and listeners happen once.
     */
    private static boolean initialized;

    private DynamicIslandClient() {
    }

    public static void register(IEventBus modEventBus) {
        if (initialized) {
            return;
        }

        DynamicIslandConfig.load();
        modEventBus.addListener(DynamicIslandClient::registerGuiLayers);
        NeoForge.EVENT_BUS.addListener(DynamicIslandClient::onClientTick);
        initialized = true;
    }

    private static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // Places the island layer directly above the vanilla overlay message layer in the GUI
        // layer order.
        event.registerAbove(VanillaGuiLayers.OVERLAY_MESSAGE, HUD_LAYER, DynamicIslandOverlay::extractRenderState);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        DynamicIslandOverlay.tick(Minecraft.getInstance());
    }
}
