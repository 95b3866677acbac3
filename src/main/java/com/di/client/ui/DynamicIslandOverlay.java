/*
 * Runs a single on-screen capsule that queues action-bar, music, system, chat, toast and recipe
 * notifications and animates between a small idle pill and an expanded card. The static entry
 * points forward to one shared instance. Push methods filter by config and hand notifications to
 * enqueue. Each tick advances the active notification's timer and eases several 0–1 animation
 * values toward targets. Render reads those values to size, place and draw the capsule, its icon,
 * wrapped text and a shrinking progress bar. Recipe notifications fold into one entry whose icon
 * cycles through every collected item, and remembered advancement titles let matching system
 * messages be suppressed for a limited number of ticks.
 */
package com.di.client.ui;

import com.di.client.config.DynamicIslandConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

/**
 * Holds all queue and animation state on one instance, reached only through the static methods;
 * the private constructor prevents any other instance.
 */
public final class DynamicIslandOverlay {
    private static final DynamicIslandOverlay INSTANCE = new DynamicIslandOverlay();
    /**
     * Stands in when nothing is active but the capsule is still shown; render hides its icon and
     * text because its kind is IDLE, and currentDisplayDuration treats IDLE as never ending.
     */
    private static final IslandNotification IDLE_NOTIFICATION = new IslandNotification(
        NotificationKind.IDLE,
        Component.literal("Dynamic Island"),
        Component.empty(),
        ItemStack.EMPTY,
        0xF6F8FF,
        Integer.MAX_VALUE
    );
    /**
     * When the queue is full, the oldest waiting entry is dropped before the new one is appended.
     */
    private static final int MAX_QUEUE_SIZE = 12;
    /**
     * Ticks the shell takes to open at the start of a notification in non-compact mode.
     */
    private static final int INTRO_TICKS = 8;
    /**
     * Ticks a notification remains after its display duration while the content and shell fade
     * out; a repeated notification's tick is also clamped to at most this value.
     */
    private static final int OUTRO_TICKS = 11;
    /**
     * In burst mode the configured duration is cut by twice QUEUE_FAST_STEP but never below this
     * minimum; for example, 80 becomes 44 and 40 becomes 18.
     */
    private static final int MIN_NOTIFICATION_DURATION = 18;
    /**
     * Burst mode turns on once more than this many entries are waiting, that is, at three.
     */
    private static final int QUEUE_FAST_THRESHOLD = 2;
    private static final int QUEUE_FAST_STEP = 18;
    /**
     * The carousel advances one icon per ROTATE ticks, stops in the last FREEZE ticks of the
     * display, and recipe durations leave EXTRA ticks past the latest point.
     */
    private static final int RECIPE_ICON_ROTATE_TICKS = 10;
    private static final int RECIPE_ICON_FREEZE_TICKS = 10;
    private static final int RECIPE_EXTRA_TICKS = 20;
    private static final int MIN_WIDTH = 132;
    /**
     * Top offset when islandPosition is 0; otherwise the capsule rests this bottom margin above
     * the lower screen edge.
     */
    private static final int TOP_Y = 10;
    private static final int ACTION_BAR_BOTTOM_MARGIN = 44;

    private final Deque<IslandNotification> queue = new ArrayDeque<>();
    /**
     * Each entry expires 80 ticks after insertion, so the deque is ordered by expiry too, and
     * onTick only needs to prune from the front.
     */
    private final Deque<SuppressedMessage> suppressedMessages = new ArrayDeque<>();
    /**
     * Copies of every recipe icon collected for the active or waiting recipe notification; emptied
     * when that notification ends.
     */
    private final List<ItemStack> recipeIcons = new ArrayList<>();

    private IslandNotification current;
    /**
     * Kept after current ends so render can keep drawing its content while the shell and expansion
     * fade; set to null once visibility nearly reaches zero.
     */
    private IslandNotification lastNotification;
    /**
     * Display ticks before the outro for current; 0 falls back to computeQueuedDisplayDuration.
     */
    private int currentDuration;
    private int currentTick;
    /**
     * Counts every tick from the start and is never reset; it serves as the clock for suppression
     * expiry.
     */
    private int lifetimeTick;
    private int recipeIconIndex;
    private int recipeIconTick;
    private boolean burstMode;
    /**
     * Set when a notification ends with another already waiting and compact idle is off, so the
     * next one starts with the shell fully open instead of replaying the intro.
     */
    private boolean chainingNotifications;
    /**
     * Eased 0–1 values advanced once per tick in onTick; visualWidth and visualHeight are pixel
     * sizes eased inside render toward the layout size.
     */
    private float visibility;
    private float visualWidth = MIN_WIDTH;
    private float visualHeight = 26.0F;
    private float expansion;
    private float contentAlpha;
    private float transientShell;

    private DynamicIslandOverlay() {
    }

    public static void tick(Minecraft client) {
        INSTANCE.onTick(client);
    }

    /**
     * The delta tracker is not read; widths and heights ease once per render call, while the other
     * animation values ease per tick.
     */
    public static void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        INSTANCE.render(graphics);
    }

    /**
     * Returns without queuing when the overlay or its action-bar option is off, or when the
     * message is null or only whitespace; rainbow only changes the accent colour.
     */
    public static void pushActionBar(Component message, boolean rainbow) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().actionBar()) {
            return;
        }
        if (message == null || message.getString().isBlank()) {
            return;
        }

        int accent = rainbow ? 0xFF7CF7 : 0x5DE2FF;
        push(new IslandNotification(
            NotificationKind.ACTION_BAR,
            Component.literal("Action Bar"),
            message,
            ItemStack.EMPTY,
            accent,
            46
        ));
    }

    public static void pushNowPlaying(Component message) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().music()) {
            return;
        }
        if (message == null || message.getString().isBlank()) {
            return;
        }

        push(new IslandNotification(
            NotificationKind.MUSIC,
            Component.literal("Now Playing"),
            message,
            ItemStack.EMPTY,
            0xFF9E57,
            70
        ));
    }

    /**
     * clientSide chooses both the title and the accent colour.
     */
    public static void pushSystemMessage(Component message, boolean clientSide) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().systemMessages()) {
            return;
        }
        if (message == null || message.getString().isBlank()) {
            return;
        }

        Component title = clientSide ? Component.literal("Client Notice") : Component.literal("Server Notice");
        int accent = clientSide ? 0x83F1B2 : 0x7AA7FF;
        push(new IslandNotification(
            NotificationKind.SYSTEM,
            title,
            message,
            ItemStack.EMPTY,
            accent,
            64
        ));
    }

    public static void pushPlayerChat(Component message) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().playerChat()) {
            return;
        }
        if (message == null || message.getString().isBlank()) {
            return;
        }

        push(new IslandNotification(
            NotificationKind.PLAYER_CHAT,
            Component.literal("Player Chat"),
            message,
            ItemStack.EMPTY,
            0xD5E4FF,
            72
        ));
    }

    /**
     * Skips the config checks the other push methods make; only the null and blank checks in push
     * apply.
     */
    public static void pushToast(IslandNotification notification) {
        push(notification);
    }

    /**
     * Stores the lowercased, whitespace-collapsed title until lifetimeTick passes the current
     * value plus 80; repeated titles are kept as separate entries.
     */
    public static void rememberAdvancement(Component title) {
        if (title == null || title.getString().isBlank()) {
            return;
        }
        INSTANCE.suppressedMessages.addLast(new SuppressedMessage(normalize(title.getString()), INSTANCE.lifetimeTick + 80));
    }

    /**
     * Returns true when the normalized message contains a fixed keyword or any remembered title;
     * e.g. a remembered "stone age" suppresses "Steve got [Stone Age]".
     */
    public static boolean shouldSuppressSystemMessage(Component message) {
        if (message == null) {
            return false;
        }

        String normalized = normalize(message.getString());
        if (normalized.isBlank()) {
            return false;
        }

        if (normalized.contains("advancement")
            || normalized.contains("challenge")
            || normalized.contains("goal")
            || normalized.contains("fortschritt")
            || normalized.contains("erfolg")) {
            return true;
        }

        for (SuppressedMessage suppressedMessage : INSTANCE.suppressedMessages) {
            if (normalized.contains(suppressedMessage.normalizedTitle())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resets the queue, the current notification and the carousel; the eased values, lifetimeTick
     * and suppressedMessages stay as they are, so onTick eases them from their current state.
     */
    public static void clear() {
        INSTANCE.queue.clear();
        INSTANCE.recipeIcons.clear();
        INSTANCE.current = null;
        INSTANCE.lastNotification = null;
        INSTANCE.currentDuration = 0;
        INSTANCE.currentTick = 0;
        INSTANCE.recipeIconIndex = 0;
        INSTANCE.recipeIconTick = 0;
        INSTANCE.burstMode = false;
        INSTANCE.chainingNotifications = false;
    }

    /**
     * Drops null notifications and those whose title and body are both blank, even if they carry
     * an icon.
     */
    private static void push(IslandNotification notification) {
        if (notification == null || notification.isBlank()) {
            return;
        }
        INSTANCE.enqueue(notification);
    }

    private void enqueue(IslandNotification notification) {
        // Recipe notifications take the merging path; the others are deduplicated against current
        // and the queue.
        if (notification.kind() == NotificationKind.RECIPE) {
            enqueueRecipeNotification(notification);
            return;
        }

        // A match replaces current with the new instance and clamps its tick to at most
        // OUTRO_TICKS, so one already in its outro is shown fully again; e.g. tick 90 of an
        // 80-tick display becomes 11.
        if (current != null && current.matches(notification)) {
            currentTick = Math.min(currentTick, OUTRO_TICKS);
            current = notification;
            lastNotification = notification;
            return;
        }

        // A duplicate has the same kind, the same title and body ignoring case, and the same item,
        // as matches defines.
        for (IslandNotification queued : queue) {
            if (queued.matches(notification)) {
                return;
            }
        }

        if (queue.size() >= MAX_QUEUE_SIZE) {
            queue.removeFirst();
        }

        queue.addLast(notification);
        // Once set, burst mode stays on until nothing is active and the queue is empty, so each
        // entry polled in between gets the shortened duration.
        if (queue.size() > QUEUE_FAST_THRESHOLD) {
            burstMode = true;
        }
    }

    /**
     * The icon is always collected; a new entry is queued only if no recipe notification is active
     * or waiting.
     */
    private void enqueueRecipeNotification(IslandNotification notification) {
        addRecipeIcon(notification.icon());

        if (current != null && current.kind() == NotificationKind.RECIPE) {
            // The active recipe grows to fit all icons and stays at least RECIPE_EXTRA_TICKS ahead
            // of the tick; e.g. 8 icons give max(72, 100) = 100, and at tick 95 it becomes 115.
            currentDuration = Math.max(currentDuration, recipeDisplayDuration());
            if (currentTick > currentDuration - RECIPE_EXTRA_TICKS) {
                currentDuration = currentTick + RECIPE_EXTRA_TICKS;
            }
            return;
        }

        // Later recipes only add icons to the waiting entry, whose duration is computed from every
        // collected icon when it is polled.
        for (IslandNotification queued : queue) {
            if (queued.kind() == NotificationKind.RECIPE) {
                return;
            }
        }

        if (queue.size() >= MAX_QUEUE_SIZE) {
            queue.removeFirst();
        }
        queue.addLast(notification);
    }

    /**
     * Empty stacks are ignored and others are stored as copies; the first icon restarts the
     * carousel at index 0.
     */
    private void addRecipeIcon(ItemStack icon) {
        if (icon.isEmpty()) {
            return;
        }
        recipeIcons.add(icon.copy());
        if (recipeIcons.size() == 1) {
            recipeIconIndex = 0;
            recipeIconTick = 0;
        }
    }

    /**
     * At least 72 ticks; past five icons it is 10 per icon plus 20, e.g. 6 icons give 80.
     */
    private int recipeDisplayDuration() {
        return Math.max(72, recipeIcons.size() * RECIPE_ICON_ROTATE_TICKS + RECIPE_EXTRA_TICKS);
    }

    private void onTick(Minecraft client) {
        lifetimeTick++;

        // Entries whose expiresAt equals lifetimeTick survive this tick and are removed on the
        // next one.
        while (!suppressedMessages.isEmpty() && suppressedMessages.peekFirst().expiresAt() < lifetimeTick) {
            suppressedMessages.removeFirst();
        }

        boolean enabled = DynamicIslandConfig.get().enabled();
        boolean keepSmall = DynamicIslandConfig.get().compactIdle();
        // True once either a level or a player exists; compact idle is only shown then.
        boolean hasWorld = client.level != null || client.player != null;

        // While disabled, values only ease toward zero; the queue and current notification are
        // kept and continue once the overlay is enabled again.
        if (!enabled) {
            visibility = approach(visibility, 0.0F, 0.22F);
            expansion = approach(expansion, 0.0F, 0.14F);
            contentAlpha = approach(contentAlpha, 0.0F, 0.30F);
            transientShell = approach(transientShell, 0.0F, 0.24F);
            return;
        }

        if (current == null) {
            pollNext();
        }

        if (current != null) {
            currentTick++;
            tickRecipeCarousel();

            // A notification lasts its display duration plus OUTRO_TICKS; with 80 ticks it ends
            // when currentTick reaches 91, and the next entry is polled in the same tick.
            int totalTicks = currentDisplayDuration() + OUTRO_TICKS;
            if (currentTick >= totalTicks) {
                // Decided before current is cleared, while the queue still shows whether another
                // entry follows.
                chainingNotifications = !keepSmall && !queue.isEmpty();
                lastNotification = current;
                // Only a finishing recipe clears the icons; a waiting recipe entry then starts its
                // carousel from the icons added afterwards.
                if (current.kind() == NotificationKind.RECIPE) {
                    clearRecipeCarousel();
                }
                current = null;
                currentDuration = 0;
                currentTick = 0;
                pollNext();
            }
        }

        boolean showIdle = keepSmall && hasWorld;
        boolean hasActiveNotification = current != null;
        // In compact mode the capsule stays visible with a world and expands only for a
        // notification; otherwise expansion targets 1 and visibility drops to 0 when nothing is
        // active.
        float targetVisibility = !hasActiveNotification && !showIdle ? 0.0F : 1.0F;
        float targetExpansion = keepSmall ? (hasActiveNotification ? 1.0F : 0.0F) : 1.0F;

        // Rates depend on direction: visibility and expansion open faster than they close, and
        // content fades out faster than it fades in.
        visibility = approach(visibility, targetVisibility, targetVisibility > visibility ? 0.18F : 0.14F);
        expansion = approach(expansion, targetExpansion, targetExpansion > expansion ? 0.18F : 0.12F);
        contentAlpha = approach(contentAlpha, computeTargetContentAlpha(), computeTargetContentAlpha() > contentAlpha ? 0.24F : 0.32F);
        transientShell = approach(transientShell, computeTransientShellTarget(keepSmall), hasActiveNotification ? 0.22F : 0.16F);

        // Forgetting the previous notification only after the fade keeps render drawing its text
        // until the capsule is nearly gone.
        if (!hasActiveNotification && !showIdle && visibility < 0.03F) {
            lastNotification = null;
        }
        if (!hasActiveNotification && queue.isEmpty()) {
            burstMode = false;
        }
    }

    /**
     * Rotates only for a recipe with two or more icons and stops in the final freeze window; with
     * 3 icons the index runs 0, 1, 2, 0, one step per 10 ticks.
     */
    private void tickRecipeCarousel() {
        if (current.kind() != NotificationKind.RECIPE || recipeIcons.size() < 2) {
            return;
        }
        if (currentTick >= currentDisplayDuration() - RECIPE_ICON_FREEZE_TICKS) {
            return;
        }

        recipeIconTick++;
        if (recipeIconTick >= RECIPE_ICON_ROTATE_TICKS) {
            recipeIconTick = 0;
            recipeIconIndex = (recipeIconIndex + 1) % recipeIcons.size();
        }
    }

    private void clearRecipeCarousel() {
        recipeIcons.clear();
        recipeIconIndex = 0;
        recipeIconTick = 0;
    }

    /**
     * Resets currentTick even if the queue is empty. Recipes take their length from the icon
     * count, the others from config and burst mode, and an empty queue ends chaining.
     */
    private void pollNext() {
        current = queue.pollFirst();
        currentTick = 0;
        if (current != null) {
            lastNotification = current;
            currentDuration = current.kind() == NotificationKind.RECIPE
                ? recipeDisplayDuration()
                : computeQueuedDisplayDuration();
        } else {
            chainingNotifications = false;
        }
    }

    private void render(GuiGraphicsExtractor graphics) {
        // Nothing to draw once no notification is active and the capsule has nearly faded.
        if (current == null && visibility < 0.02F) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        Font font = client.font;

        boolean keepSmall = DynamicIslandConfig.get().compactIdle();
        // Draws current if there is one, else the previous notification while the non-compact
        // shell or the expansion is still fading, else the idle placeholder while visible or in
        // compact mode, else nothing.
        IslandNotification active = current != null
            ? current
            : (!keepSmall && transientShell > 0.02F && lastNotification != null)
                ? lastNotification
                : (expansion > 0.03F && lastNotification != null)
                    ? lastNotification
                    : (visibility > 0.02F || keepSmall)
                        ? IDLE_NOTIFICATION
                        : null;
        if (active == null) {
            return;
        }

        // Compact mode fades the shell with visibility; otherwise with transientShell, so the
        // capsule opens and closes around each notification.
        float shellVisibility = keepSmall ? easeOut(Mth.clamp(visibility, 0.0F, 1.0F)) : easeOut(Mth.clamp(transientShell, 0.0F, 1.0F));
        if (shellVisibility <= 0.01F) {
            return;
        }

        boolean hasBody = !active.body().getString().isBlank();
        boolean compactIdle = keepSmall && current == null && expansion < 0.03F;
        float iconVisibility = active.kind() == NotificationKind.IDLE ? 0.0F : contentAlpha;
        // Text appears only after contentAlpha passes 0.08 and rescales the rest to 0–1; e.g. 0.54
        // gives easeOut(0.5) = 0.875.
        float textVisibility = active.kind() == NotificationKind.IDLE
            ? 0.0F
            : easeOut(Mth.clamp((contentAlpha - 0.08F) / 0.92F, 0.0F, 1.0F));
        if (compactIdle) {
            hasBody = false;
        }

        float scale = sizeScale();
        List<MobEffectInstance> passiveEffects = compactIdle ? getPassiveEffects(client) : List.of();
        // Compact idle widens to fit the effect icons; otherwise the idle size is a fixed 118
        // scaled pixels.
        int idleWidth = compactIdle ? computeIdleWidth(scale, passiveEffects.size()) : Math.round(118.0F * scale);
        int idleHeight = Math.round(18.0F * scale);
        TextLayout layout = createLayout(font, active, hasBody, scale);
        int expandedWidth = layout.width();
        int expandedHeight = layout.height();
        float expansionAmount = compactIdle ? 0.0F : smoothExpansion(expansion);
        // Size moves between the idle and card sizes along a smoothstep of expansion; at 0.5 an
        // idle width of 118 and a card width of 300 give 209.
        int targetWidth = Mth.floor(Mth.lerp(expansionAmount, idleWidth, expandedWidth));
        int targetHeight = Mth.floor(Mth.lerp(expansionAmount, idleHeight, expandedHeight));
        visualWidth = approach(visualWidth, targetWidth, compactIdle ? 0.14F : 0.24F);
        visualHeight = approach(visualHeight, targetHeight, compactIdle ? 0.14F : 0.26F);

        int width = Math.round(visualWidth);
        int height = Math.round(visualHeight);
        int x = (graphics.guiWidth() - width) / 2;
        // While the shell fades in, the capsule is offset from its rest position: up to 22 pixels
        // above it at the top position, or 10 below it at the bottom.
        int y = Math.round(baseY(graphics.guiHeight(), height) - (1.0F - shellVisibility) * (DynamicIslandConfig.get().islandPosition() == 0 ? 22 : -10));

        drawCapsule(graphics, x, y, width, height, shellVisibility);

        // Effect icons replace the item icon in compact idle; otherwise an item icon pushes the
        // text right by 28 scaled pixels.
        int iconOffset = 0;
        if (compactIdle) {
            renderPassiveEffectIcons(graphics, client, x, y, width, height, scale, passiveEffects);
        } else if (iconVisibility > 0.02F && !active.icon().isEmpty()) {
            ItemStack icon = displayIcon(active);
            int iconSize = Math.round(16.0F * scale);
            int iconX = x + Math.round(12.0F * scale);
            int iconY = y + (height - iconSize) / 2;
            graphics.item(icon, iconX, iconY, 0);
            iconOffset = Math.round(28.0F * scale);
        }

        if (textVisibility > 0.02F) {
            int textX = x + Math.round(14.0F * scale) + iconOffset;
            int titleY = y + Math.round(6.0F * scale);
            // Lines step by a fixed, unscaled 9 pixels, the same per-line height createLayout
            // counts.
            for (int index = 0; index < layout.titleLines().size(); index++) {
                graphics.text(
                    font,
                    layout.titleLines().get(index),
                    textX,
                    titleY + index * 9,
                    withAlpha(0xF6F8FF, Math.round(255.0F * shellVisibility * textVisibility)),
                    false
                );
            }

            for (int index = 0; index < layout.bodyLines().size(); index++) {
                // Body lines start below every title line plus a 3-pixel scaled gap.
                int bodyY = titleY + layout.titleLines().size() * 9 + Math.round(3.0F * scale) + index * 9;
                graphics.text(
                    font,
                    layout.bodyLines().get(index),
                    textX,
                    bodyY,
                    withAlpha(0xB7C1D8, Math.round(245.0F * shellVisibility * textVisibility)),
                    false
                );
            }
        }

        int progressTrackWidth = Math.max(0, width - 24);
        // The bar shrinks from the full track to nothing over the display and stays empty in the
        // outro; e.g. 200 wide, 80 ticks, tick 20 gives a 176 track drawn to 132.
        int progressWidth = Math.round(progressTrackWidth * (1.0F - Mth.clamp((float) currentTick / Math.max(currentDisplayDuration(), 1), 0.0F, 1.0F)));
        if (current != null && DynamicIslandConfig.get().showProgressBar()) {
            drawRoundedRect(graphics, x + Math.round(12.0F * scale), y + height - Math.max(3, Math.round(4.0F * scale)), progressTrackWidth, 1, 1, withAlpha(0x2B3447, Math.round(190.0F * shellVisibility)));
            if (progressWidth > 0) {
                drawRoundedRect(graphics, x + Math.round(12.0F * scale), y + height - Math.max(3, Math.round(4.0F * scale)), progressWidth, 1, 1, withAlpha(active.accentColor(), Math.round(220.0F * shellVisibility)));
            }
        }
    }

    /**
     * Content fades in between ticks 3 and 9 and fades out over OUTRO_TICKS after the display;
     * e.g. tick 6 gives easeOut(0.5) = 0.875.
     */
    private float computeTargetContentAlpha() {
        if (current == null) {
            return 0.0F;
        }

        int displayDuration = currentDisplayDuration();
        if (currentTick <= displayDuration) {
            return easeOut(Mth.clamp((currentTick - 3) / 6.0F, 0.0F, 1.0F));
        }

        float outro = Mth.clamp((currentTick - displayDuration) / (float) OUTRO_TICKS, 0.0F, 1.0F);
        return 1.0F - easeOut(outro);
    }

    private int currentDisplayDuration() {
        // No notification or IDLE counts as unending, so neither content nor shell enters the
        // outro.
        if (current == null || current.kind() == NotificationKind.IDLE) {
            return Integer.MAX_VALUE;
        }
        return currentDuration > 0 ? currentDuration : computeQueuedDisplayDuration();
    }

    private int computeQueuedDisplayDuration() {
        int duration = DynamicIslandConfig.get().displayDuration();
        if (burstMode) {
            duration = Math.max(MIN_NOTIFICATION_DURATION, duration - QUEUE_FAST_STEP * 2);
        }
        return duration;
    }

    /**
     * Compact mode follows visibility. Otherwise the shell opens over INTRO_TICKS, or starts fully
     * open when chaining, stays open for the display and closes over the outro; computing this
     * target also clears chainingNotifications.
     */
    private float computeTransientShellTarget(boolean keepSmall) {
        if (keepSmall) {
            return visibility;
        }

        if (current != null) {
            if (chainingNotifications && currentTick < INTRO_TICKS) {
                return 1.0F;
            }

            if (currentTick < INTRO_TICKS) {
                return easeOut(Mth.clamp(currentTick / (float) INTRO_TICKS, 0.0F, 1.0F));
            }
            // Timed by currentDisplayDuration, like the content, so the shell and the content close
            // together.
            if (currentTick <= currentDisplayDuration()) {
                chainingNotifications = false;
                return 1.0F;
            }

            float outro = Mth.clamp((currentTick - currentDisplayDuration()) / (float) OUTRO_TICKS, 0.0F, 1.0F);
            return 1.0F - easeOut(outro);
        }

        return 0.0F;
    }

    /**
     * Draws an outer rim and a fill inset by one pixel, both faded by alpha; a radius of half the
     * height, never below 8, gives rounded pill ends.
     */
    private void drawCapsule(GuiGraphicsExtractor graphics, int x, int y, int width, int height, float alpha) {
        int radius = Math.max(8, height / 2);
        drawRoundedRect(graphics, x, y, width, height, radius, withAlpha(0x04060B, Math.round(242.0F * alpha)));
        drawRoundedRect(graphics, x + 1, y + 1, width - 2, height - 2, Math.max(7, radius - 1), withAlpha(0x090B13, Math.round(252.0F * alpha)));
    }

    /**
     * Centers the row of icons inside the capsule using the same size and spacing as
     * computeIdleWidth, so the widened idle capsule fits them.
     */
    private void renderPassiveEffectIcons(GuiGraphicsExtractor graphics, Minecraft client, int x, int y, int width, int height, float scale, List<MobEffectInstance> effects) {
        if (!DynamicIslandConfig.get().passiveStatusEffectIcon() || client.player == null || effects.isEmpty()) {
            return;
        }

        int iconSize = Math.max(12, Math.round(16.0F * scale));
        int spacing = Math.max(2, Math.round(4.0F * scale));
        int totalWidth = effects.size() * iconSize + Math.max(0, effects.size() - 1) * spacing;
        int startX = x + (width - totalWidth) / 2;
        int iconY = y + (height - iconSize) / 2;
        for (int index = 0; index < effects.size(); index++) {
            MobEffectInstance effect = effects.get(index);
            int iconX = startX + index * (iconSize + spacing);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Hud.getMobEffectSprite(effect.getEffect()), iconX, iconY, iconSize, iconSize);
        }
    }

    private ItemStack displayIcon(IslandNotification notification) {
        if (notification.kind() == NotificationKind.RECIPE && !recipeIcons.isEmpty()) {
            // The clamp keeps the index in range if the icon count changed since the last
            // rotation.
            return recipeIcons.get(Mth.clamp(recipeIconIndex, 0, recipeIcons.size() - 1));
        }
        return notification.icon();
    }

    /**
     * Highest amplifier first; ties put non-ambient before ambient effects, since false sorts
     * first, and finite before infinite durations.
     */
    private List<MobEffectInstance> getPassiveEffects(Minecraft client) {
        if (!DynamicIslandConfig.get().passiveStatusEffectIcon() || client.player == null) {
            return List.of();
        }

        return client.player.getActiveEffects().stream()
            .sorted(Comparator.<MobEffectInstance>comparingInt(MobEffectInstance::getAmplifier)
                .reversed()
                .thenComparing(MobEffectInstance::isAmbient)
                .thenComparing(effectInstance -> effectInstance.isInfiniteDuration() ? 1 : 0))
            .collect(Collectors.toList());
    }

    /**
     * At scale 1 with 6 effects the icons need 6×16 + 5×4 = 116, plus 16 padding is 132, wider
     * than the base 118.
     */
    private int computeIdleWidth(float scale, int effectCount) {
        int baseWidth = Math.round(118.0F * scale);
        if (effectCount <= 0) {
            return baseWidth;
        }

        int iconSize = Math.max(12, Math.round(16.0F * scale));
        int spacing = Math.max(2, Math.round(4.0F * scale));
        int iconsWidth = effectCount * iconSize + Math.max(0, effectCount - 1) * spacing;
        return Math.max(baseWidth, iconsWidth + Math.round(16.0F * scale));
    }

    private TextLayout createLayout(Font font, IslandNotification notification, boolean hasBody, float scale) {
        // The width cap comes from islandSize and is not multiplied by the scale; sizes 3 and
        // unlisted values fall to 340.
        int widthLevel = switch (DynamicIslandConfig.get().islandSize()) {
            case 1 -> 200;
            case 2 -> 315;
            case 4 -> 410;
            case 5 -> 480;
            default -> 340;
        };

        int iconWidth = notification.icon().isEmpty() ? 0 : Math.round(28.0F * scale);
        int horizontalPadding = Math.round(56.0F * scale) + iconWidth;
        // Wrap width never drops below 120; e.g. size 1 at scale 0.72 with an icon has padding 40
        // + 20 = 60, leaving 140.
        int availableWidth = Math.max(120, widthLevel - horizontalPadding);

        List<FormattedCharSequence> titleLines = font.split(notification.title(), availableWidth);
        List<FormattedCharSequence> bodyLines = hasBody
            ? font.split(notification.body(), availableWidth)
            : List.of();

        int widest = 0;
        for (FormattedCharSequence line : titleLines) {
            widest = Math.max(widest, font.width(line));
        }
        for (FormattedCharSequence line : bodyLines) {
            widest = Math.max(widest, font.width(line));
        }

        // The final width ranges from MIN_WIDTH scaled to the unscaled size level, so the text
        // wrapped at that level fits with its padding.
        int width = Mth.clamp(widest + horizontalPadding, Math.round(MIN_WIDTH * scale), widthLevel);
        int lineCount = titleLines.size() + bodyLines.size();
        // Without a body the height is a fixed 22 scaled pixels whatever the number of title
        // lines; with a body it is 16 scaled plus 9 per line, floored at 22 scaled.
        int baseHeight = bodyLines.isEmpty() ? Math.round(22.0F * scale) : Math.round(16.0F * scale) + lineCount * 9;
        return new TextLayout(titleLines, bodyLines, width, Math.max(baseHeight, Math.round(22.0F * scale)));
    }

    /**
     * Fills one row at a time, insetting rows inside the top or bottom radius by the circle's gap;
     * e.g. radius 8, row 0 gives round(8 − √(64 − 56.25)) = 5.
     */
    private void drawRoundedRect(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int radius, int color) {
        float cappedRadius = Math.min(radius, Math.min(width / 2.0F, height / 2.0F));

        for (int row = 0; row < height; row++) {
            int inset = 0;
            float rowCenter = row + 0.5F;
            if (rowCenter < cappedRadius) {
                float distance = cappedRadius - rowCenter;
                inset = Math.max(0, Math.round(cappedRadius - Mth.sqrt(cappedRadius * cappedRadius - distance * distance)));
            } else if (rowCenter > height - cappedRadius) {
                float distance = rowCenter - (height - cappedRadius);
                inset = Math.max(0, Math.round(cappedRadius - Mth.sqrt(cappedRadius * cappedRadius - distance * distance)));
            }

            graphics.fill(x + inset, y + row, x + width - inset, y + row + 1, color);
        }
    }

    /**
     * Covers the fraction speed of the remaining gap per call, so values ease exponentially; from
     * 0 toward 1 at 0.18 it goes 0.18, then 0.3276.
     */
    private static float approach(float currentValue, float targetValue, float speed) {
        float next = Mth.lerp(speed, currentValue, targetValue);
        // Snaps to the target once within 0.001 so easing stops; small enough that 0–1 values
        // such as alphas still ease.
        return Math.abs(targetValue - next) < 0.001F ? targetValue : next;
    }

    /**
     * Cubic ease-out, fast at first and slow near 1; 0.5 maps to 0.875.
     */
    private static float easeOut(float value) {
        float inverse = 1.0F - value;
        return 1.0F - inverse * inverse * inverse;
    }

    /**
     * Replaces the top byte with the alpha clamped to 0–255 and keeps the low 24 bits of rgb.
     */
    private static int withAlpha(int rgb, int alpha) {
        return (Mth.clamp(alpha, 0, 255) << 24) | (rgb & 0xFFFFFF);
    }

    private float sizeScale() {
        return switch (DynamicIslandConfig.get().islandSize()) {
            case 1 -> 0.72F;
            case 2 -> 0.86F;
            case 4 -> 1.12F;
            case 5 -> 1.26F;
            default -> 1.0F;
        };
    }

    /**
     * The bottom position subtracts the capsule's own height, so it grows upward from a fixed
     * margin.
     */
    private int baseY(int guiHeight, int height) {
        return DynamicIslandConfig.get().islandPosition() == 0 ? TOP_Y : guiHeight - ACTION_BAR_BOTTOM_MARGIN - height;
    }

    /**
     * Smoothstep 3t² − 2t³ of the clamped value, easing both ends; 0.25 maps to 0.15625.
     */
    private static float smoothExpansion(float value) {
        float clamped = Mth.clamp(value, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    /**
     * Lowercases with the root locale, collapses whitespace runs to one space and trims, so stored
     * titles and incoming messages compare the same way.
     */
    private static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
    }

    public enum NotificationKind {
        IDLE,
        ACTION_BAR,
        SYSTEM,
        PLAYER_CHAT,
        RECIPE,
        ADVANCEMENT,
        TOAST,
        MUSIC
    }

    public record IslandNotification(
        NotificationKind kind,
        Component title,
        Component body,
        ItemStack icon,
        int accentColor,
        int duration
    ) {
        public boolean isBlank() {
            return title.getString().isBlank() && body.getString().isBlank();
        }

        /**
         * Compares kind, the title and body text ignoring case, and the items; accent colour and
         * duration are not compared.
         */
        public boolean matches(IslandNotification other) {
            return kind == other.kind
                && title.getString().equalsIgnoreCase(other.title.getString())
                && body.getString().equalsIgnoreCase(other.body.getString())
                && sameItem(this.icon, other.icon);
        }

        /**
         * Two empty stacks count as the same; otherwise the item and its components must match.
         */
        private static boolean sameItem(ItemStack left, ItemStack right) {
            if (left.isEmpty() && right.isEmpty()) {
                return true;
            }
            return ItemStack.isSameItemSameComponents(left, right);
        }
    }

    private record TextLayout(List<FormattedCharSequence> titleLines, List<FormattedCharSequence> bodyLines, int width, int height) {
    }

    /**
     * expiresAt is the lifetimeTick value after which onTick removes the entry.
     */
    private record SuppressedMessage(String normalizedTitle, int expiresAt) {
    }
}
