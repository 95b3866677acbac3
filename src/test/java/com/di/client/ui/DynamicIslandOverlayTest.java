/*
 * Drives DynamicIslandOverlay directly with pushes and ticks, then reads back what each frame
 * draws. It covers arrival order, repeats, the queue limit, burst timing, recipe merging,
 * settings, layout, the progress bar and fading. shownPerTick keeps the last text of each frame,
 * which is the body because the title is drawn first. sequence turns that into the order of
 * distinct bodies. barTicks measures a notification's display duration as the ticks until its
 * accent-coloured bar fill disappears. Colours are compared on RGB alone.
 */
package com.di.client.ui;

import static com.di.client.TestGame.frame;
import static com.di.client.TestGame.texts;
import static com.di.client.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.di.client.TestGame;
import com.di.client.config.DynamicIslandConfig;
import com.di.client.ui.DynamicIslandOverlay.IslandNotification;
import com.di.client.ui.DynamicIslandOverlay.NotificationKind;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Fill;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DynamicIslandOverlayTest {
    /**
     * The accent colour of chat notifications, which colours their progress bar.
     */
    private static final int CHAT_ACCENT = 0xD5E4FF;
    /**
     * The capsule's fill colour, used to find the capsule's rectangles.
     */
    private static final int CAPSULE_RGB = 0x04060B;

    @BeforeEach
    void setUp() throws Exception {
        TestGame.reset();
    }

    private static DynamicIslandConfig config() {
        return DynamicIslandConfig.get();
    }

    private static void chat(String... messages) {
        for (String message : messages) {
            DynamicIslandOverlay.pushPlayerChat(Component.literal(message));
        }
    }

    private static void recipes(List<ItemStack> icons) {
        for (ItemStack icon : icons) {
            DynamicIslandOverlay.pushToast(new IslandNotification(NotificationKind.RECIPE, Component.literal("Recipe Unlocked"),
                Component.literal("New recipe unlocked"), icon, 0xFFB347, 72));
        }
    }

    /** The body line of each tick's frame ("" when no text is drawn), over the given ticks. */
    private static List<String> shownPerTick(int ticks) {
        List<String> shown = new ArrayList<>();
        for (int tick = 0; tick < ticks; tick++) {
            tick(1);
            List<String> texts = texts(frame());
            // The body is drawn last, so a frame with title and body yields the body.
            shown.add(texts.isEmpty() ? "" : texts.get(texts.size() - 1));
        }
        return shown;
    }

    /** The distinct bodies shown one after another over the given ticks. */
    private static List<String> sequence(int ticks) {
        List<String> sequence = new ArrayList<>();
        for (String shown : shownPerTick(ticks)) {
            // Empty frames are skipped and a body equal to the last kept one is not added again.
            // For example "a", "a", "", "a", "b" becomes [a, b].
            if (!shown.isEmpty() && (sequence.isEmpty() || !sequence.getLast().equals(shown))) {
                sequence.add(shown);
            }
        }
        return sequence;
    }

    private static List<Fill> fills(GuiGraphicsExtractor frame, int rgb) {
        // Drawn colours carry alpha in the top byte, so only the low 24 bits are compared.
        return frame.drawn(Fill.class).stream().filter(fill -> (fill.color() & 0xFFFFFF) == rgb).toList();
    }

    /** Ticks until the accent-coloured progress bar runs out: the display duration of a fresh notification. */
    private static int barTicks(int accent) {
        int ticks = 0;
        do {
            tick(1);
            ticks++;
        } while (!fills(frame(), accent).isEmpty() && ticks < 1000);
        return ticks;
    }

    @Test
    void showsOneAtATimeInArrivalOrder() {
        chat("first", "second");
        assertEquals(List.of("first", "second"), sequence(250));
    }

    @Test
    void repeatOfShowingRestartsItAndRepeatOfQueuedIsDropped() {
        // The queued repeat of "second" is dropped. Pushing "first" again while it shows restarts
        // it, so it still shows 60 ticks later.
        chat("first", "second", "second");
        tick(60);
        chat("first");
        assertEquals("first", shownPerTick(60).getLast(), "restarted, so still showing past its 83 ticks");
        assertEquals(List.of("first", "second"), sequence(300));
    }

    @Test
    void atMostTwelveWaitAndTheOldestIsDroppedFirst() {
        List<String> messages = IntStream.range(0, 14).mapToObj(index -> "m" + index).toList();
        chat(messages.toArray(String[]::new));
        // All 14 arrive before any tick, so none is showing yet. The limit of 12 drops m0 and m1,
        // the two oldest.
        assertEquals(messages.subList(2, 14), sequence(700));
    }

    @Test
    void burstModeHalvesDurationsUntilIdleWithEmptyQueue() {
        chat("a", "b", "c");
        // With more waiting behind it, the first notification's 72 ticks are halved to 36.
        assertEquals(36, barTicks(CHAT_ACCENT));
        tick(11 + 47); // a ends, b runs its 36 + 11 ticks, c starts with the queue empty
        chat("d");
        tick(47);
        assertEquals(36, barTicks(CHAT_ACCENT), "d, pushed before the island went idle");
        tick(200);
        chat("e");
        // After 200 quiet ticks the island is idle, so a fresh push gets the full 72.
        assertEquals(72, barTicks(CHAT_ACCENT));
    }

    @Test
    void recipeUnlocksMergeIntoOneRotatingCarousel() {
        List<ItemStack> icons = IntStream.range(0, 8).mapToObj(index -> new ItemStack(new Item("recipe" + index))).toList();
        // All of these share the RECIPE kind, so a second unlock merges instead of queueing.
        recipes(icons.subList(0, 2)); // the second joins the queued one
        tick(1);
        recipes(icons.subList(2, 8)); // the rest join the showing one
        List<ItemStack> shownIcons = new ArrayList<>();
        for (int tick = 2; tick <= 80; tick++) {
            tick(1);
            // Samples at ticks 5, 15, and so on up to 75 give eight icons. Each comes up in push
            // order, so the carousel moves on every 10 ticks.
            if (tick % 10 == 5) {
                shownIcons.add(frame().drawn(GuiGraphicsExtractor.Item.class).getFirst().stack());
            }
        }
        assertEquals(icons.stream().map(ItemStack::getItem).toList(), shownIcons.stream().map(ItemStack::getItem).toList());
        // The bar runs out 20 ticks after tick 80, so the merged notification ends at tick 100.
        assertEquals(100, 80 + barTicks(0xFFB347));
        tick(11);
        // Nothing else shows afterwards, so all eight became a single notification.
        assertEquals(List.of(), sequence(150), "one notification for all eight");
    }

    @Test
    void enabledAndRoutingSettingsBlockPushes() {
        // With the island disabled, all four pushes are blocked.
        config().setEnabled(false);
        DynamicIslandOverlay.pushActionBar(Component.literal("bar"), false);
        DynamicIslandOverlay.pushSystemMessage(Component.literal("system"), false);
        chat("chat");
        DynamicIslandOverlay.pushNowPlaying(Component.literal("music"));
        config().setEnabled(true);
        // With the island enabled, each source's own setting blocks its pushes.
        config().setActionBar(false);
        DynamicIslandOverlay.pushActionBar(Component.literal("bar"), false);
        config().setSystemMessages(false);
        DynamicIslandOverlay.pushSystemMessage(Component.literal("system"), false);
        config().setPlayerChat(false);
        chat("chat");
        config().setMusic(false);
        DynamicIslandOverlay.pushNowPlaying(Component.literal("music"));
        assertEquals(List.of(), sequence(100));
    }

    @Test
    void turningOffPausesTheQueueWithoutLosingIt() {
        chat("first", "second");
        tick(20);
        // Disabled while "first" is showing; the 30 ticks let it fade.
        config().setEnabled(false);
        tick(30);
        assertEquals(List.of(), sequence(300), "faded out and paused");
        config().setEnabled(true);
        // Re-enabling resumes the queue, and the notification that was cut off shows again first.
        assertEquals(List.of("first", "second"), sequence(300));
    }

    @Test
    void clearEmptiesTheIsland() {
        chat("first", "second");
        tick(20);
        // clear drops both the showing notification and the queued one.
        DynamicIslandOverlay.clear();
        assertEquals(List.of(), sequence(300));
    }

    @Test
    void positionMovesTheCapsuleFromTopToAboveActionBar() {
        chat("hello");
        tick(30);
        // At the top position, the first capsule fill starts at y 10.
        assertEquals(10, fills(frame(), CAPSULE_RGB).getFirst().y1());
        config().setIslandPosition(1);
        // Position 1 moves the capsule to end at 240 - 44 = 196. The change shows in the very next
        // frame, with no tick between.
        assertEquals(TestGame.HEIGHT - 44, fills(frame(), CAPSULE_RGB).getLast().y2());
    }

    @Test
    void progressBarIsDrawnOnlyWhenItsSettingIsOn() {
        chat("hello");
        tick(30);
        assertFalse(fills(frame(), CHAT_ACCENT).isEmpty());
        config().setShowProgressBar(false);
        // Turning the setting off removes the bar in the next frame.
        assertTrue(fills(frame(), CHAT_ACCENT).isEmpty());
    }

    @Test
    void shellStaysOpenForTheWholeDisplayDuration() {
        config().setCompactIdle(false);
        DynamicIslandOverlay.pushActionBar(Component.literal("hello"), false);
        tick(70); // of the display duration 72; the action bar's own field is 46
        GuiGraphicsExtractor frame = frame();
        assertEquals(List.of("Action Bar", "hello"), texts(frame));
        Text text = frame.drawn(Text.class).getLast();
        // The text is still nearly opaque two ticks before the display duration ends, so the shell
        // keeps it up for the whole duration.
        assertTrue(text.color() >>> 24 > 200, "faint text, alpha " + (text.color() >>> 24));
    }

    @Test
    void capsuleFadesOutGradually() {
        config().setEnabled(false);
        // Each tick's capsule alpha may drop by at most 60 from the last one; a frame with no
        // capsule counts as alpha 0.
        int previous = 242;
        for (int tick = 0; tick < 40; tick++) {
            tick(1);
            List<Fill> capsule = fills(frame(), CAPSULE_RGB);
            int alpha = capsule.isEmpty() ? 0 : capsule.getFirst().color() >>> 24;
            assertTrue(previous - alpha <= 60, "alpha fell from " + previous + " to " + alpha);
            previous = alpha;
        }
    }

    @Test
    void wrappedTextFitsInsideTheCapsuleAtSmallSize() {
        // Size 1 is the smallest in the range the config keeps.
        config().setIslandSize(1);
        chat("a long message that has to wrap over several lines of the capsule");
        shownPerTick(40); // the capsule's size eases frame by frame
        GuiGraphicsExtractor frame = frame();
        int right = fills(frame, CAPSULE_RGB).stream().mapToInt(Fill::x2).max().orElseThrow();
        for (Text text : frame.drawn(Text.class)) {
            // Each text's right end is estimated as its length times GLYPH_WIDTH and must not pass
            // the capsule's rightmost fill edge.
            assertTrue(text.x() + text.text().length() * Font.GLYPH_WIDTH <= right, text + " runs past " + right);
        }
    }
}
