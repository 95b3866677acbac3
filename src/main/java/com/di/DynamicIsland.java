/*
 * Mod entry point shared by both sides. It holds the mod id used to build identifiers and the
 * common logger, and only logs one startup line when constructed.
 */
package com.di;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(DynamicIsland.MOD_ID)
public final class DynamicIsland {
    public static final String MOD_ID = "dynamic_island";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DynamicIsland(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Dynamic Island UI is ready.");
    }
}
