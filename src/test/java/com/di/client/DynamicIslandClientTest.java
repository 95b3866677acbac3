/*
 * Checks the client entry as the loader would build it. It is constructed once for the whole class
 * on a shared mod bus and container. The tests then post the layer-registration event to see where
 * the island's layer lands. They drive client ticks through the game event bus and render every
 * registered layer. Finally they build the options screen through the config-screen factory that
 * the entry put on the container. Each test starts from TestGame.reset, so the settings are
 * defaults and the island is idle and empty.
 */
package com.di.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.di.client.config.DynamicIslandConfig;
import com.di.client.gui.DynamicIslandOptionsScreen;
import com.di.client.ui.DynamicIslandOverlay;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The client entry as the loader constructs it: its layer, its tick listener and its settings screen. */
class DynamicIslandClientTest {
    /**
     * Shared by every test: the one construction in construct() registers its listeners and its
     * screen factory here, and the second test reads that factory back from CONTAINER.
     */
    private static final IEventBus MOD_BUS = new IEventBus();
    private static final ModContainer CONTAINER = new ModContainer();

    @BeforeAll
    static void construct() {
        // Runs once per class, not per test, so the listeners it adds to the game bus stay live
        // for every test.
        new DynamicIslandNeoForgeClient(MOD_BUS, CONTAINER);
    }

    @BeforeEach
    void setUp() throws IOException {
        TestGame.reset();
    }

    private static RegisterGuiLayersEvent registerLayers(IEventBus modBus) {
        // The event starts with only the action bar layer, whose renderer draws nothing. The event
        // returned by post is the one the listeners have added to.
        return modBus.post(new RegisterGuiLayersEvent(List.of(Map.entry(VanillaGuiLayers.OVERLAY_MESSAGE, (graphics, deltaTracker) -> { }))));
    }

    @Test
    void startRegistersLayerAboveActionBarAndTicksOnGameBus() {
        RegisterGuiLayersEvent event = registerLayers(MOD_BUS);
        // The island's layer, dynamic_island:dynamic_island, is placed directly after the action
        // bar layer, so it draws above it.
        assertEquals(List.of(VanillaGuiLayers.OVERLAY_MESSAGE, Identifier.fromNamespaceAndPath("dynamic_island", "dynamic_island")),
                event.layers.stream().map(Map.Entry::getKey).toList());

        IEventBus secondBus = new IEventBus();
        new DynamicIslandNeoForgeClient(secondBus, new ModContainer());
        // A second entry on a fresh bus leaves that bus's event with only the one starting entry,
        // so the second construction adds no layer.
        assertEquals(1, registerLayers(secondBus).layers.size());

        DynamicIslandOverlay.pushPlayerChat(Component.literal("hello island"));
        // The island is advanced only through ClientTickEvent.Post on the game bus, which shows
        // that the tick listener was registered there; 20 ticks let the pushed chat ease in.
        for (int tick = 0; tick < 20; tick++) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(TestGame.WIDTH, TestGame.HEIGHT);
        // Renders every layer in registration order, the empty action bar renderer included, with
        // a null delta tracker.
        for (Map.Entry<Identifier, GuiLayer> layer : event.layers) {
            layer.getValue().render(graphics, null);
        }
        assertEquals(List.of("Player Chat", "hello island"), TestGame.texts(graphics));
    }

    @Test
    void registeredFactoryMakesTheTranslatedOptionsScreen() throws IOException {
        // A null parent screen is passed; init() must run before list() holds any rows.
        Screen screen = CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(CONTAINER, null);
        screen.init();
        List<Object> rows = ((DynamicIslandOptionsScreen) screen).list().rows;
        assertEquals("Dynamic Island", screen.title.getString());
        // Rows are either Component headings or Lists of OptionInstance, so each is flattened to
        // its heading text or to the List.toString of its option labels.
        assertEquals(List.of(
                "General", "[Enabled: ON, Compact Idle: ON]", "[Position: Top, Size: 3]",
                "Behavior", "[Display Duration: 72]", "[Progress Bar: ON]",
                "HUD", "[Passive Effect Icons: ON]",
                "Message Sources", "[Action Bar: ON, System Messages: ON]", "[Advancements: ON, Recipes: ON]", "[Player Chat: ON, Music: ON]"),
                rows.stream().map(row -> row instanceof List<?> options
                        ? options.stream().map(option -> ((OptionInstance<?>) option).getMessage().getString()).toList().toString()
                        : ((Component) row).getString()).toList());

        // Row 2 is the "[Position, Size]" row, and its element 1 is the Size option.
        @SuppressWarnings("unchecked")
        OptionInstance<Integer> size = (OptionInstance<Integer>) ((List<?>) rows.get(2)).get(1);
        // Setting the option writes through to the config and saves the file at once, without any
        // explicit save call.
        size.set(2);
        assertEquals(2, DynamicIslandConfig.get().islandSize());
        assertTrue(Files.readString(TestGame.CONFIG_FILE).contains("\"islandSize\": 2"));
    }
}
