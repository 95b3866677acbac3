// Stand-in for Minecraft's namespaced id.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    /**
     * There is no character check, while Minecraft throws on an invalid namespace or path.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public String toShortString() {
        return "minecraft".equals(namespace) ? path : toString();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
