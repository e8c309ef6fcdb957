// Stand-in for net.minecraftforge.client.event.RegisterGuiOverlaysEvent: mods add overlays drawn over the game's HUD.
package net.minecraftforge.client.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final String modid;

    public RegisterGuiOverlaysEvent(String modid) { this.modid = modid; }

    /**
     * The namespace comes from the constructor, not Forge's active mod.
     */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        GuiOverlayManager.add(new ResourceLocation(modid, id), overlay);
    }
}
