// Stand-in for net.minecraft.core.particles.ShriekParticleOption: a shriek ring after a delay.
package net.minecraft.core.particles;

public class ShriekParticleOption implements ParticleOptions {
    private final int delay;

    public ShriekParticleOption(int delay) { this.delay = delay; }


    @Override
    public ParticleType<ShriekParticleOption> m_6012_() { return ParticleTypes.f_235901_; }
}
