// Stand-in for Minecraft's advancement; only its display info is read.
package net.minecraft.advancements;

import java.util.Optional;

public record Advancement(Optional<DisplayInfo> display) {
}
