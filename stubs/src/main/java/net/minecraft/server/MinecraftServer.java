// Stand-in for net.minecraft.server.MinecraftServer: ticks its levels between Forge's server tick events.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();

    public void addLevel(ServerLevel level) { levels.add(level); }


    public void m_5703_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /**
     * Ignores wait, drops the levels and posts ServerStoppedEvent at once; the game's halt only
     * signals the server thread to stop.
     */
    public void m_7570_(boolean wait) {
        levels.clear();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
