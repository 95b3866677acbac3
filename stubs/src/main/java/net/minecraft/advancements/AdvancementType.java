// Stand-in for Minecraft's advancement types.
package net.minecraft.advancements;

public enum AdvancementType {
    TASK,
    GOAL,
    CHALLENGE
}
