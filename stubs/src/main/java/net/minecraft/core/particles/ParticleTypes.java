// Stand-in for net.minecraft.core.particles.ParticleTypes: the particle kinds the mod spawns. Nothing here draws
// them, so each carries a name made from its field name.
package net.minecraft.core.particles;

/**
 * None of these types is registered, and BuiltInRegistries here holds no particle registry, so no
 * id can be looked up for them as in the game.
 */
public class ParticleTypes {
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("f_123794_");
    public static final ParticleType<BlockParticleOption> f_123814_ = new ParticleType<>("f_123814_");
    public static final ParticleType<DustParticleOptions> f_123811_ = new ParticleType<>("dust");
    public static final ParticleType<ShriekParticleOption> f_235901_ = new ParticleType<>("shriek");
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("f_123745_");
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("f_123747_");
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("f_123748_");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("f_123755_");
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("f_123759_");
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("f_123760_");
    public static final SimpleParticleType f_123766_ = new SimpleParticleType("f_123766_");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("f_123789_");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("f_123796_");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("f_123797_");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("f_123810_");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("f_123812_");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("f_123813_");
    public static final SimpleParticleType f_175829_ = new SimpleParticleType("f_175829_");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("f_175830_");
    public static final SimpleParticleType f_235898_ = new SimpleParticleType("f_235898_");
    public static final SimpleParticleType f_235900_ = new SimpleParticleType("f_235900_");
    public static final SimpleParticleType f_235902_ = new SimpleParticleType("f_235902_");

    private ParticleTypes() {}
}
