// Stand-in for net.minecraftforge.fml.loading.FMLEnvironment: the physical side this process plays.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The launcher plays a client with an integrated server. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
