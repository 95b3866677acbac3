package com.di.client;

import com.di.client.config.DynamicIslandConfig;
import com.di.client.ui.DynamicIslandOverlay;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.fml.loading.FMLPaths;

/** The stand-in game as the tests and the example set it up: a world, a player, default settings. */
public final class TestGame {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    /** The config file of the game directory that the run was given. */
    public static final Path CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve("dynamic-island.json");

    private TestGame() {
    }

    /** Default settings, a loaded world with a player without effects, and a settled, empty island. */
    public static void reset() throws IOException {
        Files.createDirectories(CONFIG_FILE.getParent());
        // An empty object makes every setting take its default on load.
        Files.writeString(CONFIG_FILE, "{}");
        DynamicIslandConfig.load();
        Minecraft.getInstance().level = new ClientLevel();
        Minecraft.getInstance().player = new LocalPlayer();
        DynamicIslandOverlay.clear();
        // 100 ticks let the cleared island settle, so each test starts from an idle island.
        tick(100);
    }

    public static void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            DynamicIslandOverlay.tick(Minecraft.getInstance());
        }
    }

    public static GuiGraphicsExtractor frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(WIDTH, HEIGHT);
        // The overlay accepts a null delta tracker here.
        DynamicIslandOverlay.extractRenderState(graphics, null);
        return graphics;
    }

    public static List<String> texts(GuiGraphicsExtractor graphics) {
        return graphics.drawn(GuiGraphicsExtractor.Text.class).stream().map(GuiGraphicsExtractor.Text::text).toList();
    }
}
