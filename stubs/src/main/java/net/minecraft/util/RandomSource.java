// Stand-in for net.minecraft.util.RandomSource: a seeded random backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * The unseeded factory takes its seed from a fresh java.util.Random, not from the game's own seed
 * generator.
 */
public interface RandomSource {
    static RandomSource m_216327_() { return m_216335_(new Random().nextLong()); }

    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int m_188503_(int bound) { return r.nextInt(bound); }
            public double m_188500_() { return r.nextDouble(); }
            public float m_188501_() { return r.nextFloat(); }
            public boolean m_188499_() { return r.nextBoolean(); }
            public double m_188583_() { return r.nextGaussian(); }
            public long m_188505_() { return r.nextLong(); }
            public int m_188502_() { return r.nextInt(); }
            public void m_188584_(long s) { r.setSeed(s); }
        };
    }

    int m_188503_(int bound);

    double m_188500_();

    float m_188501_();

    boolean m_188499_();

    double m_188583_();

    long m_188505_();

    int m_188502_();

    void m_188584_(long seed);
}
