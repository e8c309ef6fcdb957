// Stand-in for net.minecraft.server.level.ServerPlayer: a player on the server side.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(level); }


    /**
     * Always true here; the game gives false when the mode is unchanged.
     */
    public boolean m_143403_(GameType mode) {
        setGameType(mode);
        return true;
    }
}
