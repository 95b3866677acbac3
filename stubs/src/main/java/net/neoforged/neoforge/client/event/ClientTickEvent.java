// Stand-in for NeoForge's client tick events.
package net.neoforged.neoforge.client.event;

/**
 * NeoForge also has a Pre event.
 */
public abstract class ClientTickEvent {
    public static class Post extends ClientTickEvent {
    }
}
