/*
 * Plays a scripted session from start to finish. It sets up a world and a player with two effects,
 * then constructs both mod entries on one bus and posts layer registration with three vanilla-like
 * layers. Each hooked game method is fed one event. Sixty game seconds of ticks follow, with a
 * frame after each: the island's legible text is printed when it changes, and one frame showing
 * the advancement is saved as a PNG. Finally the options screen is built through the registered
 * factory and its rows are printed. The progress bar is then switched off and the saved file
 * printed.
 */
package com.di.example;

import com.di.DynamicIsland;
import com.di.client.TestGame;
import com.di.client.DynamicIslandNeoForgeClient;
import com.di.client.gui.DynamicIslandOptionsScreen;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.client.gui.components.toasts.RecipeToast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.components.toasts.TutorialToast;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The start: does the loader's and the game's part on the stand-ins of stubs/, with the mixins
 * woven by the stand-in loader's agent. Run with the README's start command.
 */
public final class DynamicIslandExample {
    private static final int WIDTH = 427;
    private static final int HEIGHT = 240;

    public static void main(String[] args) throws IOException {
        Path gameDir = FMLPaths.GAMEDIR.get();
        // Removes any config left by earlier runs, so the session starts from default settings.
        Files.deleteIfExists(TestGame.CONFIG_FILE);
        Minecraft game = Minecraft.getInstance();
        game.level = new ClientLevel();
        game.player = new LocalPlayer();
        game.player.activeEffects.add(new MobEffectInstance(Identifier.fromNamespaceAndPath("minecraft", "speed"), 600, 1, false));
        game.player.activeEffects.add(new MobEffectInstance(Identifier.fromNamespaceAndPath("minecraft", "night_vision"), -1, 0, true));
        Hud hud = new Hud();
        ChatComponent chat = new ChatComponent();
        ToastManager toasts = new ToastManager();

        // The loader constructs the mod's entry classes, then posts the layer registration.
        IEventBus modBus = new IEventBus();
        ModContainer container = new ModContainer();
        // The common entry and then the client entry are constructed on the same bus and container
        // before any event is posted.
        new DynamicIsland(modBus, container);
        new DynamicIslandNeoForgeClient(modBus, container);
        // The returned layers include the island's own layer after the action bar, so drawing them
        // in order puts the island above it.
        List<Map.Entry<Identifier, GuiLayer>> layers = modBus.post(new RegisterGuiLayersEvent(List.of(
                Map.entry(Identifier.fromNamespaceAndPath("minecraft", "effects"), hud::extractEffects),
                Map.entry(VanillaGuiLayers.OVERLAY_MESSAGE, (graphics, delta) -> {
                    // Draws the action bar only while Hud still holds a message, so a message the
                    // island took is not drawn twice.
                    if (hud.overlayMessage != null) {
                        graphics.text(game.font, FormattedCharSequence.forward(hud.overlayMessage.getString()), 150, HEIGHT - 60, 0xFFFFFFFF, true);
                    }
                }),
                Map.entry(Identifier.fromNamespaceAndPath("minecraft", "chat"), (graphics, delta) ->
                        chat.extractRenderState(graphics, game.font, 0, 0, 0, ChatComponent.DisplayMode.FOREGROUND, false))))).layers;

        // The game's side: what a play session sends through the methods that the mixins hook.
        hud.setOverlayMessage(Component.literal("Entering the Nether"), false);
        chat.addServerSystemMessage(Component.literal("Server restarts in 5 minutes"));
        chat.addPlayerMessage(Component.literal("<Alex> anyone up for the End?"), null, null);
        toasts.addToast(new AdvancementToast(new AdvancementHolder(Identifier.fromNamespaceAndPath("minecraft", "story/mine_diamond"),
                new Advancement(Optional.of(new DisplayInfo(Component.literal("Diamonds!"), Component.literal("Acquire diamonds"),
                        new ItemStackTemplate(new Item("minecraft:diamond")), AdvancementType.TASK))))));
        for (String result : List.of("minecraft:torch", "minecraft:furnace")) {
            RecipeToast.addOrUpdate(toasts, new RecipeDisplay(new SlotDisplay(new ItemStack(new Item(result))), new SlotDisplay(new ItemStack(new Item("minecraft:crafting_table")))));
        }
        toasts.addToast(new TutorialToast(game.font, TutorialToast.Icons.TREE, Component.literal("Punch a tree"), Component.literal("Hold left click on a log"), false, 5000));
        hud.setNowPlaying(Component.literal("Ambient Theme"));
        // Prints what the vanilla side still holds after the hooks ran.
        System.out.println("vanilla kept: overlay=" + hud.overlayMessage + ", now playing=" + hud.nowPlaying + ", toasts=" + toasts.toasts.size() + ", chat lines=" + chat.messages.size());

        // 20 ticks a game second, a frame after each tick, with no real waiting.
        List<String> shown = List.of();
        boolean pictured = false;
        // 60 seconds at 20 ticks each is 1200 ticks.
        for (int tick = 1; tick <= 60 * 20; tick++) {
            // The island advances through the tick listener on the game bus, as the game would
            // drive it.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(WIDTH, HEIGHT);
            // Each frame draws every layer into a fresh extractor, in registration order.
            layers.forEach(layer -> layer.getValue().render(graphics, null));
            List<String> texts = graphics.drawn(GuiGraphicsExtractor.Text.class).stream()
                    .filter(text -> text.color() >>> 24 > 0xC0).map(GuiGraphicsExtractor.Text::text).toList();
            // Prints only on a change to non-empty text. shown is updated even when empty, so text
            // that returns after a blank gap prints again.
            if (!texts.equals(shown) && !texts.isEmpty()) {
                // The tick is shown as seconds, e.g. tick 30 prints 1.50s.
                System.out.printf("%5.2fs island: %s%n", tick / 20.0, String.join(" | ", texts));
            }
            shown = texts;
            // Only the first frame showing the advancement title is saved.
            if (!pictured && texts.contains("Diamonds!")) {
                pictured = true;
                writePng(graphics, gameDir.resolve("island.png"));
            }
        }

        // The mod list opens the settings through the extension that the client entry registered.
        Screen screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null);
        screen.init();
        System.out.println("== " + screen.title.getString() + " ==");
        for (Object row : ((DynamicIslandOptionsScreen) screen).list().rows) {
            System.out.println(row instanceof List<?> options
                    ? "  " + String.join("    ", options.stream().map(option -> ((OptionInstance<?>) option).getMessage().getString()).toList())
                    : row);
        }
        @SuppressWarnings("unchecked")
        OptionInstance<Boolean> progressBar = (OptionInstance<Boolean>) ((List<?>) ((DynamicIslandOptionsScreen) screen).list().rows.get(5)).getFirst();
        // Setting the option saves the file at once, which the next lines print.
        progressBar.set(false);
        System.out.println("after turning the progress bar off, " + TestGame.CONFIG_FILE + ":");
        System.out.println(Files.readString(TestGame.CONFIG_FILE));
    }

    private static void writePng(GuiGraphicsExtractor graphics, Path file) throws IOException {
        // Each GUI pixel becomes a 3 by 3 block, so the image is 1281 by 720.
        int scale = 3;
        BufferedImage image = new BufferedImage(WIDTH * scale, HEIGHT * scale, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x5C7F3A));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // Glyphs are 8 GUI pixels tall, scaled like everything else.
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 8 * scale));
        for (Object drawn : graphics.drawn) {
            if (drawn instanceof GuiGraphicsExtractor.Fill fill) {
                g.setColor(new Color(fill.color(), true));
                g.fillRect(fill.x1() * scale, fill.y1() * scale, (fill.x2() - fill.x1()) * scale, (fill.y2() - fill.y1()) * scale);
            } else if (drawn instanceof GuiGraphicsExtractor.Text text) {
                g.setColor(new Color(text.color(), true));
                // drawString places text by its baseline, so 8 is added to put the baseline at the
                // bottom of the 8-pixel line.
                g.drawString(text.text(), text.x() * scale, (text.y() + 8) * scale);
            } else if (drawn instanceof GuiGraphicsExtractor.Item item) {
                // Items are drawn as 16-pixel squares coloured from their id's hash. OR-ing in
                // 0xFF000000 makes them opaque, and 0x404040 keeps each channel at 0x40 or more.
                g.setColor(new Color(item.stack().getItem().id().hashCode() | 0xFF000000 | 0x404040));
                g.fillRect(item.x() * scale, item.y() * scale, 16 * scale, 16 * scale);
            } else if (drawn instanceof GuiGraphicsExtractor.Sprite sprite) {
                // Sprites get the same hash colouring over their own width and height; other draw
                // kinds are skipped.
                g.setColor(new Color(sprite.sprite().hashCode() | 0xFF000000 | 0x404040));
                g.fillRect(sprite.x() * scale, sprite.y() * scale, sprite.width() * scale, sprite.height() * scale);
            }
        }
        g.dispose();
        // Creates the game directory if needed, since ImageIO writes only into an existing
        // directory.
        Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
        System.out.println("wrote " + file);
    }
}
