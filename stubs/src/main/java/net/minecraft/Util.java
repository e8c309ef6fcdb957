// Stand-in for net.minecraft.Util: the millisecond clock the mod reads.
package net.minecraft;

public class Util {
    private Util() {}

    public static long m_137550_() { return System.nanoTime() / 1000000L; }
}
