/*
 * Builds the mod's settings screen on the vanilla options sub-screen. Each option is created from
 * the current config value and writes changes back through the matching setter, which saves the
 * file at once. The options are then laid out under four headers (general, behavior, HUD and
 * routing), mixing paired half-width rows with full-width rows.
 */
package com.di.client.gui;

import com.di.client.config.DynamicIslandConfig;
import com.mojang.serialization.Codec;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.Component;

public class DynamicIslandOptionsScreen extends OptionsSubScreen {
    private final DynamicIslandConfig config;

    public DynamicIslandOptionsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Component.translatable("dynamic-island.options.title"));
        // Holds the shared config instance, so edits here change the same values every other get
        // caller reads.
        this.config = DynamicIslandConfig.get();
    }

    @Override
    protected void addOptions() {
        // createBoolean takes the translation key, the starting value read now, and a callback run
        // with the new value when the button is toggled.
        OptionInstance<Boolean> enabled = OptionInstance.createBoolean(
            "dynamic-island.options.enabled",
            config.enabled(),
            config::setEnabled
        );

        OptionInstance<Boolean> compactIdle = OptionInstance.createBoolean(
            "dynamic-island.options.compact_idle",
            config.compactIdle(),
            config::setCompactIdle
        );

        // The caption maps 0 to the top label and any other value to the action bar label. The 0
        // to 1 range matches the clamp in the setter.
        OptionInstance<Integer> islandPosition = new OptionInstance<>(
            "dynamic-island.options.position",
            OptionInstance.noTooltip(),
            (caption, value) -> Component.literal(caption.getString() + ": " + Component.translatable(value == 0 ? "dynamic-island.options.position.top" : "dynamic-island.options.position.actionbar").getString()),
            new OptionInstance.IntRange(0, 1),
            Codec.INT,
            config.islandPosition(),
            config::setIslandPosition
        );

        // The label is the translated caption followed by the raw value, so a value of 3 shows as
        // the caption plus ": 3".
        OptionInstance<Integer> islandSize = new OptionInstance<>(
            "dynamic-island.options.size",
            OptionInstance.noTooltip(),
            (caption, value) -> Component.literal(caption.getString() + ": " + value),
            new OptionInstance.IntRange(1, 5), 
            Codec.INT,
            config.islandSize(),
            config::setIslandSize
        );

        // Range 40 to 200 equals the clamp in load and setDisplayDuration, so the slider cannot
        // offer a value the config would change.
        OptionInstance<Integer> displayDuration = new OptionInstance<>(
            "dynamic-island.options.display_duration",
            OptionInstance.noTooltip(),
            (caption, value) -> Component.literal(caption.getString() + ": " + value),
            new OptionInstance.IntRange(40, 200),
            Codec.INT,
            config.displayDuration(),
            config::setDisplayDuration
        );

        // Each remaining boolean follows the same pattern as enabled, differing only in key and
        // config field.
        OptionInstance<Boolean> showProgressBar = OptionInstance.createBoolean(
            "dynamic-island.options.progress_bar",
            config.showProgressBar(),
            config::setShowProgressBar
        );

        OptionInstance<Boolean> actionBar = OptionInstance.createBoolean(
            "dynamic-island.options.action_bar",
            config.actionBar(),
            config::setActionBar
        );

        OptionInstance<Boolean> advancements = OptionInstance.createBoolean(
            "dynamic-island.options.advancements",
            config.advancements(),
            config::setAdvancements
        );

        OptionInstance<Boolean> recipes = OptionInstance.createBoolean(
            "dynamic-island.options.recipes",
            config.recipes(),
            config::setRecipes
        );

        OptionInstance<Boolean> systemMessages = OptionInstance.createBoolean(
            "dynamic-island.options.system_messages",
            config.systemMessages(),
            config::setSystemMessages
        );

        OptionInstance<Boolean> playerChat = OptionInstance.createBoolean(
            "dynamic-island.options.player_chat",
            config.playerChat(),
            config::setPlayerChat
        );

        OptionInstance<Boolean> music = OptionInstance.createBoolean(
            "dynamic-island.options.music",
            config.music(),
            config::setMusic
        );

        OptionInstance<Boolean> passiveStatusEffectIcon = OptionInstance.createBoolean(
            "dynamic-island.options.passive_effect_icon",
            config.passiveStatusEffectIcon(),
            config::setPassiveStatusEffectIcon
        );

        // addSmall places two options side by side in one row, while addBig gives one option a
        // full row.
        this.list.addHeader(Component.translatable("dynamic-island.options.header.general"));
        this.list.addSmall(enabled, compactIdle);
        this.list.addSmall(islandPosition, islandSize);

        this.list.addHeader(Component.translatable("dynamic-island.options.header.behavior"));
        this.list.addBig(displayDuration);
        this.list.addBig(showProgressBar);

        this.list.addHeader(Component.translatable("dynamic-island.options.header.hud"));
        this.list.addBig(passiveStatusEffectIcon);

        // Routing toggles are paired in rows: action bar with system messages, advancements with
        // recipes, and player chat with music.
        this.list.addHeader(Component.translatable("dynamic-island.options.header.routing"));
        this.list.addSmall(actionBar, systemMessages);
        this.list.addSmall(advancements, recipes);
        this.list.addSmall(playerChat, music);
    }
}
