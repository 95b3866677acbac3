// Stand-in for NeoForge's GUI layer registration: the layers in drawing order, bottom first.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent {
    public final List<Map.Entry<Identifier, GuiLayer>> layers;

    public RegisterGuiLayersEvent(List<Map.Entry<Identifier, GuiLayer>> vanillaLayers) {
        this.layers = new ArrayList<>(vanillaLayers);
    }

    /**
     * This stub does not check for a duplicate id, whereas NeoForge rejects a layer id registered
     * twice.
     */
    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        for (int index = 0; index < layers.size(); index++) {
            if (layers.get(index).getKey().equals(other)) {
                layers.add(index + 1, Map.entry(id, layer));
                return;
            }
        }
        throw new IllegalArgumentException("No layer " + other);
    }
}
