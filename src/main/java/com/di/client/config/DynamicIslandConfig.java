/*
 * Holds the client settings as a single in-memory instance backed by a pretty-printed JSON file in
 * the loader's config directory. load reads the file into that instance and clamps the numeric
 * values. Each setter changes one field and immediately rewrites the whole file through save,
 * while readers go through get and the accessor methods.
 */
package com.di.client.config;

import com.di.DynamicIsland;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.util.Mth;
import net.neoforged.fml.loading.FMLPaths;

public final class DynamicIslandConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The one shared instance. load copies file values into it field by field instead of replacing
     * it, so references taken from get stay current.
     */
    private static final DynamicIslandConfig INSTANCE = new DynamicIslandConfig();

    /**
     * Field initializers are the defaults written out when no file exists yet.
     */
    private boolean enabled = true;
    private boolean compactIdle = true;
    private boolean actionBar = true;
    private boolean advancements = true;
    private boolean recipes = true;
    private boolean systemMessages = true;
    private boolean playerChat = true;
    private boolean music = true;
    private boolean passiveStatusEffectIcon = true;
    private boolean showProgressBar = true;

    private int displayDuration = 72;
    private int islandSize = 3;
    /**
     * Clamped to 0..1 wherever it is assigned from input.
     */
    private int islandPosition = 0; // 0: Top, 1: Action Bar

    private DynamicIslandConfig() {
    }

    public static DynamicIslandConfig get() {
        return INSTANCE;
    }

    /**
     * A missing file is created from defaults. A read or parse error keeps the current values and
     * only logs a warning.
     */
    public static void load() {
        Path path = getConfigPath();

        if (!Files.exists(path)) {
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(path)) {
            DynamicIslandConfig loaded = GSON.fromJson(reader, DynamicIslandConfig.class);

            // Gson returns null for an empty file, which leaves every current value in place.
            if (loaded != null) {
                INSTANCE.enabled = loaded.enabled;
                INSTANCE.compactIdle = loaded.compactIdle;
                INSTANCE.actionBar = loaded.actionBar;
                INSTANCE.advancements = loaded.advancements;
                INSTANCE.recipes = loaded.recipes;
                INSTANCE.systemMessages = loaded.systemMessages;
                INSTANCE.playerChat = loaded.playerChat;
                INSTANCE.music = loaded.music;
                INSTANCE.passiveStatusEffectIcon = loaded.passiveStatusEffectIcon;
                INSTANCE.showProgressBar = loaded.showProgressBar;

                // Numbers are clamped because the file may be hand-edited: a displayDuration of
                // 500 becomes 200 and 10 becomes 40, and an islandSize of 0 becomes 1. Booleans
                // are copied as read.
                INSTANCE.displayDuration = Mth.clamp(loaded.displayDuration, 40, 200);
                INSTANCE.islandSize = Mth.clamp(loaded.islandSize, 1, 5);
                INSTANCE.islandPosition = Mth.clamp(loaded.islandPosition, 0, 1);
            }
        } catch (IOException | JsonParseException exception) {
            DynamicIsland.LOGGER.warn("Failed to load Dynamic Island config", exception);
        }
    }

    public static void save() {
        Path path = getConfigPath();

        try {
            // Creates the config directory if it is absent; createDirectories does nothing when it
            // already exists.
            Files.createDirectories(path.getParent());

            try (Writer writer = Files.newBufferedWriter(path)) {
                // Gson skips static fields by default, so only the instance settings are written,
                // not GSON or INSTANCE.
                GSON.toJson(INSTANCE, writer);
            }
        } catch (IOException exception) {
            DynamicIsland.LOGGER.warn("Failed to save Dynamic Island config", exception);
        }
    }

    private static Path getConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve("dynamic-island.json");
    }

    public boolean enabled() { return enabled; }
    /**
     * Every setter saves right away, so each change rewrites the whole file. A failed write is
     * only logged, and the in-memory value still changes.
     */
    public void setEnabled(boolean enabled) { this.enabled = enabled; save(); }

    public boolean compactIdle() { return compactIdle; }
    public void setCompactIdle(boolean compactIdle) { this.compactIdle = compactIdle; save(); }

    public boolean actionBar() { return actionBar; }
    public void setActionBar(boolean actionBar) { this.actionBar = actionBar; save(); }

    public boolean advancements() { return advancements; }
    public void setAdvancements(boolean advancements) { this.advancements = advancements; save(); }

    public boolean recipes() { return recipes; }
    public void setRecipes(boolean recipes) { this.recipes = recipes; save(); }

    public boolean systemMessages() { return systemMessages; }
    public void setSystemMessages(boolean systemMessages) { this.systemMessages = systemMessages; save(); }

    public boolean music() { return music; }
    public void setMusic(boolean music) { this.music = music; save(); }

    public boolean playerChat() { return playerChat; }
    public void setPlayerChat(boolean playerChat) { this.playerChat = playerChat; save(); }

    public int islandSize() { return islandSize; }
    /**
     * Same 1 to 5 bound as load: 9 becomes 5 and 0 becomes 1.
     */
    public void setIslandSize(int n) { this.islandSize = Math.max(1, Math.min(5, n)); save(); }

    public int islandPosition() { return islandPosition; }
    public void setIslandPosition(int pos) { this.islandPosition = Mth.clamp(pos, 0, 1); save(); }

    public boolean passiveStatusEffectIcon() { return passiveStatusEffectIcon; }
    public void setPassiveStatusEffectIcon(boolean show) { this.passiveStatusEffectIcon = show; save(); }

    public boolean showProgressBar() { return showProgressBar; }
    public void setShowProgressBar(boolean show) { this.showProgressBar = show; save(); }

    public int displayDuration() { return displayDuration; }
    /**
     * Same bound as load, so a caller passing 250 stores 200.
     */
    public void setDisplayDuration(int ticks) { this.displayDuration = Mth.clamp(ticks, 40, 200); save(); }
}
