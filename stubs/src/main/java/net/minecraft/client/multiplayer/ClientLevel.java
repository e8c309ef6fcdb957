// Stand-in for net.minecraft.client.multiplayer.ClientLevel: the client's copy of a level, ticked on the client side.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(long seed) { super(true, Level.f_46428_, seed); }

    public Iterable<Entity> m_104735_() { return new ArrayList<>(entities); }

    @Override
    public List<Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    public void m_104726_() {
        gameTime++;
        tickEntities();
    }
}
