package com.di.client;

import com.di.DynamicIsland;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

/**
 * Constructed only on the physical client, which keeps client classes off dedicated servers.
 */
@Mod(value = DynamicIsland.MOD_ID, dist = Dist.CLIENT)
public final class DynamicIslandNeoForgeClient {
    public DynamicIslandNeoForgeClient(IEventBus modEventBus, ModContainer modContainer) {
        DynamicIslandClient.register(modEventBus);
    }
}
