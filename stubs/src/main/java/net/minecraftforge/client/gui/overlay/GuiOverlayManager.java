// Stand-in for net.minecraftforge.client.gui.overlay.GuiOverlayManager: the registered HUD overlays, in order.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class GuiOverlayManager {
    public record Named(ResourceLocation id, IGuiOverlay overlay) {}

    private static final List<Named> OVERLAYS = new ArrayList<>();

    private GuiOverlayManager() {}

    public static void add(ResourceLocation id, IGuiOverlay overlay) {
        for (Named n : OVERLAYS) if (n.id().equals(id)) throw new IllegalStateException("Overlay already registered: " + id);
        OVERLAYS.add(new Named(id, overlay));
    }

    public static List<Named> getOverlays() { return Collections.unmodifiableList(OVERLAYS); }
}
