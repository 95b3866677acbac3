/*
 * Client-only entry point, constructed by the loader only on the client dist. It hands the mod
 * event bus to the shared client setup and exposes the options screen.
 */
package com.di.client;

import com.di.DynamicIsland;
import com.di.client.gui.DynamicIslandOptionsScreen;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = DynamicIsland.MOD_ID, dist = Dist.CLIENT)
public final class DynamicIslandNeoForgeClient {
    public DynamicIslandNeoForgeClient(IEventBus modEventBus, ModContainer modContainer) {
        // Repeated calls return early inside register.
        DynamicIslandClient.register(modEventBus);
        // The mod list opens the settings screen through this extension point.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, (container, parent) -> new DynamicIslandOptionsScreen(parent, Minecraft.getInstance().options));
    }
}
