// Stand-in for net.minecraftforge.client.gui.overlay.ForgeGui: the in-game HUD that draws the overlays.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

public class ForgeGui {
    /** Draws every registered overlay, in order. */
    public void m_280421_(GuiGraphics graphics, float partialTick, int width, int height) {
        // Posts no overlay render events, unlike Forge.
        for (GuiOverlayManager.Named o : GuiOverlayManager.getOverlays()) o.overlay().render(this, graphics, partialTick, width, height);
    }
}
