/*
 * Exposes the private icon, text lines, progress flag and display time of a TutorialToast. The
 * bridge turns these into an island notification's icon, text and duration.
 */
package com.di.client.mixin;

import java.util.List;

import net.minecraft.client.gui.components.toasts.TutorialToast;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(TutorialToast.class)
public interface TutorialToastAccessor {
    @Accessor("icon")
    TutorialToast.Icons dynamicIsland$getIcon();

    @Accessor("lines")
    List<FormattedCharSequence> dynamicIsland$getLines();

    @Accessor("progressable")
    boolean dynamicIsland$isProgressable();

    @Accessor("timeToDisplayMs")
    int dynamicIsland$getTimeToDisplayMs();
}
