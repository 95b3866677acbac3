/*
 * Runs each hook the mixins add to game classes and checks both what reaches the island and what
 * the game keeps. The hooks covered are the Hud action bar and now-playing setters,
 * ChatComponent's message and drawing methods, the effects HUD, RecipeToast.addOrUpdate and
 * ToastManager.addToast. Island output is read by ticking TestGame and then rendering a frame.
 * shownUntilIdle collects every text over 600 ticks, so it ignores order and leaves the island
 * empty for the next step. The toast manager records each offered toast before the hooked addToast
 * runs. Comparing offered with toasts.toasts separates toasts that were never made from toasts
 * that were made and then taken over by the island.
 */
package com.di.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.di.client.TestGame;
import com.di.client.config.DynamicIslandConfig;
import com.di.client.ui.DynamicIslandOverlay;
import com.di.client.ui.DynamicIslandToastBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.client.gui.components.toasts.RecipeToast;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.components.toasts.TutorialToast;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job of the mixins, through the stand-in targets as the stand-in loader wove them. */
class MixinJobsTest {
    /**
     * FURNACE is the advancement icon and a recipe result; TABLE fills the recipe's second slot,
     * which the bridge falls back to when the result is empty.
     */
    private static final Item FURNACE = new Item("minecraft:furnace");
    private static final Item TABLE = new Item("minecraft:crafting_table");

    private final ChatComponent chat = new ChatComponent();
    private final List<Toast> offered = new ArrayList<>();
    /**
     * offered is filled before super.addToast, where the injected head hook may cancel. So a toast
     * the island takes still appears in offered, but not in toasts.toasts.
     */
    private final ToastManager toasts = new ToastManager() {
        @Override
        public void addToast(Toast toast) {
            offered.add(toast);
            super.addToast(toast);
        }
    };

    @BeforeEach
    void setUp() throws IOException {
        TestGame.reset();
    }

    @Test
    void actionBarGoesToTheIslandUnlessTurnedOff() {
        Hud hud = new Hud();
        hud.setOverlayMessage(Component.literal("Low health"), false);
        assertEquals(List.of("Action Bar", "Low health"), island());
        // A null overlayMessage shows the vanilla action bar got nothing.
        assertNull(hud.overlayMessage);

        DynamicIslandConfig.get().setActionBar(false);
        hud.setOverlayMessage(Component.literal("Sneaking"), false);
        // With the setting off, the hook lets the call through and Hud keeps the message.
        assertEquals("Sneaking", hud.overlayMessage.getString());
    }

    @Test
    void nowPlayingGoesToTheIslandUnlessTurnedOff() {
        Hud hud = new Hud();
        hud.setNowPlaying(Component.literal("C418 - cat"));
        assertEquals(List.of("Now Playing", "C418 - cat"), island());
        // As with the action bar, a null nowPlaying means the island took the song title.
        assertNull(hud.nowPlaying);

        DynamicIslandConfig.get().setMusic(false);
        hud.setNowPlaying(Component.literal("C418 - mall"));
        assertEquals("C418 - mall", hud.nowPlaying.getString());
    }

    @Test
    void systemMessagesReachTheIslandAndChatButNotAnAdvancementJustShown() {
        chat.addClientSystemMessage(Component.literal("Saved screenshot"));
        chat.addServerSystemMessage(Component.literal("Restart in 5 minutes"));
        // Client and server messages get different titles, "Client Notice" and "Server Notice".
        assertEquals(Set.of("Client Notice", "Saved screenshot", "Server Notice", "Restart in 5 minutes"), shownUntilIdle());

        toasts.addToast(new AdvancementToast(advancement(Optional.of(stoneAge()))));
        // The server's announcement of the advancement just shown by the toast does not reach the
        // island; only the toast's title and description appear.
        chat.addServerSystemMessage(Component.literal("Steve reached [Stone Age]"));
        assertEquals(Set.of("Stone Age", "Mine stone"), shownUntilIdle());
        // Chat still records all three lines, including the announcement the island skipped.
        assertEquals(List.of("Saved screenshot", "Restart in 5 minutes", "Steve reached [Stone Age]"), chatLines());
    }

    @Test
    void playerChatReachesTheIsland() {
        // The two trailing arguments are passed as null.
        chat.addPlayerMessage(Component.literal("<Alex> hi"), null, null);
        assertEquals(List.of("Player Chat", "<Alex> hi"), island());
        assertEquals(List.of("<Alex> hi"), chatLines());
    }

    @Test
    void chatKeepsHistoryOnSoftResetAndDrawsOnlyWhenFocused() {
        chat.addPlayerMessage(Component.literal("<Alex> hi"), null, null);
        // A clear with false keeps the history. An unfocused chat then draws nothing, and setting
        // focused makes it draw the kept line.
        chat.clearMessages(false);
        assertEquals(List.of("<Alex> hi"), chatLines());
        assertEquals(List.of(), chatFrame());
        chat.focused = true;
        assertEquals(List.of("<Alex> hi"), chatFrame());
        // A clear with true drops the history itself.
        chat.clearMessages(true);
        assertEquals(List.of(), chatLines());
    }

    @Test
    void vanillaEffectIconsHideOnlyWhileTheIslandShowsThem() throws IOException {
        // With defaults the island takes over the effect icons, so the HUD draws no sprite for the
        // speed effect that effectIcons adds.
        assertEquals(0, effectIcons());
        List<Consumer<DynamicIslandConfig>> turnOffs = List.of(
                config -> config.setEnabled(false),
                config -> config.setCompactIdle(false),
                config -> config.setPassiveStatusEffectIcon(false)
        );
        for (Consumer<DynamicIslandConfig> turnOff : turnOffs) {
            // Reset before each case restores defaults and a fresh player, so only one setting is
            // off at a time and the player holds a single effect.
            TestGame.reset();
            turnOff.accept(DynamicIslandConfig.get());
            // Turning off any one of the three settings brings the vanilla icon back.
            assertEquals(1, effectIcons());
        }
    }

    @Test
    void recipeUnlocksGoToTheIslandDirectlyOrThroughTheToast() {
        RecipeDisplay furnace = new RecipeDisplay(slot(FURNACE), slot(TABLE));
        // With a level loaded, the unlock goes straight to the island with the body "New recipe
        // unlocked". offered stays empty, so no toast was built.
        RecipeToast.addOrUpdate(toasts, furnace);
        assertEquals(List.of("Recipe Unlocked", "New recipe unlocked"), island());
        assertEquals(List.of(), offered);
        // Lets the first unlock run out so the island is idle before the next push.
        shownUntilIdle();

        Minecraft.getInstance().level = null;
        // With no level, a RecipeToast is built and offered to addToast. The hook moves it to the
        // island with the body "Recipe unlocked" and leaves the vanilla list empty.
        RecipeToast.addOrUpdate(toasts, furnace);
        assertEquals(List.of("Recipe Unlocked", "Recipe unlocked"), island());
        assertInstanceOf(RecipeToast.class, offered.getFirst());
        assertEquals(List.of(), toasts.toasts);

        DynamicIslandConfig.get().setRecipes(false);
        RecipeToast.addOrUpdate(toasts, furnace);
        // With recipes off, the hook passes the toast through and vanilla keeps it.
        assertInstanceOf(RecipeToast.class, toasts.toasts.getFirst());
    }

    @Test
    void toastsReachTheIslandExceptEmptyTutorials() {
        toasts.addToast(new AdvancementToast(advancement(Optional.of(stoneAge()))));
        GuiGraphicsExtractor frame = islandFrame();
        assertEquals(List.of("Stone Age", "Mine stone"), TestGame.texts(frame));
        // The frame draws the advancement's icon item.
        assertEquals(FURNACE, frame.drawn(GuiGraphicsExtractor.Item.class).getFirst().stack().getItem());
        // Some fill in the frame has the RGB 0x8CFF7A; alpha is masked off.
        assertTrue(frame.drawn(GuiGraphicsExtractor.Fill.class).stream().anyMatch(fill -> (fill.color() & 0xFFFFFF) == 0x8CFF7A));
        shownUntilIdle();

        // A blank title with no body is the one case here that the bridge refuses. It ends up
        // alone in the vanilla list, while the other two go to the island.
        TutorialToast empty = tutorial(" ", null, 0);
        toasts.addToast(new SystemToast(Component.literal("World saved")));
        toasts.addToast(tutorial("Punch a tree", "Hold left click on a log to collect wood", 0));
        toasts.addToast(empty);
        assertEquals(Set.of("World saved", "Punch a tree", "Hold left click on a log to collect wood"), shownUntilIdle());
        assertEquals(List.of(empty), toasts.toasts);
    }

    @Test
    void bridgeRules() {
        // 5000 ms gives 100 ticks, i.e. 50 ms a tick. 1000 ms would be 20 ticks by that rate but
        // comes out as 40. 0 ms gives 90.
        assertEquals(100, DynamicIslandToastBridge.fromToast(tutorial("Move", null, 5000)).duration());
        assertEquals(40, DynamicIslandToastBridge.fromToast(tutorial("Move", null, 1000)).duration());
        assertEquals(90, DynamicIslandToastBridge.fromToast(tutorial("Move", null, 0)).duration());
        TutorialToast progressable = new TutorialToast(Minecraft.getInstance().font, TutorialToast.Icons.TREE, Component.literal("Move"), null, true, 0);
        // A progressable tutorial with 0 ms gets 140 rather than the 90 of a plain one.
        assertEquals(140, DynamicIslandToastBridge.fromToast(progressable).duration());

        DynamicIslandOverlay.IslandNotification hidden = DynamicIslandToastBridge.fromToast(new AdvancementToast(advancement(Optional.empty())));
        // An advancement without display info still makes a notification: the title is
        // "Advancement", the body is the id's path and the duration is 76.
        assertEquals(List.of("Advancement", "story/mine_stone", "76"), List.of(hidden.title().getString(), hidden.body().getString(), String.valueOf(hidden.duration())));

        DynamicIslandConfig.get().setRecipes(false);
        // Recipes are turned off so the toast stays in the vanilla list, then turned back on so
        // fromToast does not refuse its category. Because the result slot is empty, the icon comes
        // from the second slot.
        RecipeToast.addOrUpdate(toasts, new RecipeDisplay(new SlotDisplay(ItemStack.EMPTY), slot(TABLE)));
        DynamicIslandConfig.get().setRecipes(true);
        assertEquals(TABLE, DynamicIslandToastBridge.fromToast(toasts.toasts.getFirst()).icon().getItem());
    }

    private static List<String> island() {
        return TestGame.texts(islandFrame());
    }

    private static GuiGraphicsExtractor islandFrame() {
        // 20 ticks give a freshly pushed notification time to ease in before the frame is taken.
        TestGame.tick(20);
        return TestGame.frame();
    }

    /** Every text the island shows over the next 600 ticks, by which it is idle again. */
    private static Set<String> shownUntilIdle() {
        Set<String> shown = new HashSet<>();
        // 600 ticks, a frame after each, so every text along the way is caught, whatever its
        // order.
        for (int tick = 0; tick < 600; tick++) {
            TestGame.tick(1);
            shown.addAll(TestGame.texts(TestGame.frame()));
        }
        return shown;
    }

    private List<String> chatLines() {
        return chat.messages.stream().map(Component::getString).toList();
    }

    private List<String> chatFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(TestGame.WIDTH, TestGame.HEIGHT);
        // Draws into a fresh frame in FOREGROUND mode with zero for the three numeric arguments.
        chat.extractRenderState(graphics, Minecraft.getInstance().font, 0, 0, 0, ChatComponent.DisplayMode.FOREGROUND, false);
        return TestGame.texts(graphics);
    }

    private static int effectIcons() {
        // Adds to the current player; TestGame.reset replaces the player, so effects do not pile
        // up across cases.
        Minecraft.getInstance().player.activeEffects.add(new MobEffectInstance(Identifier.fromNamespaceAndPath("minecraft", "speed"), 600, 0, false));
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(TestGame.WIDTH, TestGame.HEIGHT);
        new Hud().extractEffects(graphics, null);
        // Each sprite drawn by the HUD counts as one vanilla effect icon.
        return graphics.drawn(GuiGraphicsExtractor.Sprite.class).size();
    }

    private static SlotDisplay slot(Item item) {
        return new SlotDisplay(new ItemStack(item));
    }

    private static DisplayInfo stoneAge() {
        return new DisplayInfo(Component.literal("Stone Age"), Component.literal("Mine stone"), new ItemStackTemplate(FURNACE), AdvancementType.GOAL);
    }

    private static AdvancementHolder advancement(Optional<DisplayInfo> display) {
        return new AdvancementHolder(Identifier.fromNamespaceAndPath("minecraft", "story/mine_stone"), new Advancement(display));
    }

    private static TutorialToast tutorial(String title, String message, int timeToDisplayMs) {
        // A null message gives a tutorial with no body.
        Component body = message == null ? null : Component.literal(message);
        return new TutorialToast(Minecraft.getInstance().font, TutorialToast.Icons.TREE, Component.literal(title), body, false, timeToDisplayMs);
    }
}
