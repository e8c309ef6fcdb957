// Stand-in for net.minecraft.core.particles.DustColorTransitionOptions: dust that fades between two colours.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustColorTransitionOptions extends DustParticleOptions {
    private final Vector3f toColor;

    public DustColorTransitionOptions(Vector3f from, Vector3f to, float scale) {
        super(from, scale);
        this.toColor = to;
    }


    /**
     * Reports the plain dust type; the game gives its own colour-transition type.
     */
    @Override
    public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123811_; }
}
