// Stand-in for net.minecraft.util.Mth: the math helpers the mod calls.
package net.minecraft.util;

/**
 * Sine and cosine call Math directly here, where the game reads a precomputed table, so results
 * can differ slightly from the game's.
 */
public class Mth {
    public static final float f_14137_ = (float) Math.PI;

    private Mth() {}

    public static int m_14143_(float f) { return (int) Math.floor(f); }

    public static float m_14187_(float f) { return f - (float) Math.floor(f); }

    /** A wave between -1 and 1 with the given period. */
    public static float m_14156_(float x, float period) {
        return (Math.abs(x % period - period * 0.5F) - period * 0.25F) / (period * 0.25F);
    }

    public static float m_14031_(float a) { return (float) Math.sin(a); }

    public static float m_14089_(float a) { return (float) Math.cos(a); }

    public static int m_14107_(double d) { return (int) Math.floor(d); }

    public static int m_14165_(double d) { return (int) Math.ceil(d); }

    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }

    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }

    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }

    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** Shortest-way lerp of an angle in degrees. */
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }

    /** Wraps degrees into [-180, 180). */
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }


    public static float m_14154_(float f) { return Math.abs(f); }
}
