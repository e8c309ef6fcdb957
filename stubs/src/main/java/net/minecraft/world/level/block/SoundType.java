// Stand-in for net.minecraft.world.level.block.SoundType: the sounds of a block. Nothing plays them here.
package net.minecraft.world.level.block;

/**
 * Only a name here; the game's sound type holds volume, pitch and five sound events.
 */
public class SoundType {
    public static final SoundType f_56742_ = new SoundType("stone");
    public static final SoundType f_56743_ = new SoundType("metal");
    public static final SoundType f_56745_ = new SoundType("wool");
    public static final SoundType f_56724_ = new SoundType("bone_block");
    public static final SoundType f_154654_ = new SoundType("amethyst");
    public static final SoundType f_154655_ = new SoundType("amethyst_cluster");
    public static final SoundType f_154675_ = new SoundType("sculk_sensor");
    public static final SoundType f_222472_ = new SoundType("sculk_catalyst");
    public static final SoundType f_222473_ = new SoundType("sculk");
    public static final SoundType f_222474_ = new SoundType("sculk_vein");

    private final String name;

    public SoundType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
