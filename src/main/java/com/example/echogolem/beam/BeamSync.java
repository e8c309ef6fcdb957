/*
 * Keeps a shared list of beams, each stamped with its creation time; active() drops those whose
 * age has reached their lifetime and returns the live list itself, not a copy. The copy-on-write
 * list allows beams to be added while another thread iterates it.
 */
package com.example.echogolem.beam;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.phys.Vec3;

/** Stores current beams and expires old ones when the active list is queried. */
public final class BeamSync {
    public static final long LIFE_MS = 900L;

    private static final List<Beam> BEAMS = new CopyOnWriteArrayList<>();

    private BeamSync() {}

    public static void add(Vec3 start, Vec3 end) {
        add(start, end, 1.0F);
    }

    public static void add(Vec3 start, Vec3 end, float width) {
        BEAMS.add(new Beam(start, end, System.currentTimeMillis(), width));
    }

    public static List<Beam> active() {
        long now = System.currentTimeMillis();
        BEAMS.removeIf(b -> now - b.bornMs() >= b.lifeMs());
        return BEAMS;
    }

    public static void clear() {
        BEAMS.clear();
    }

    public record Beam(Vec3 start, Vec3 end, long bornMs, float width) {
        /** Wider beams linger longer. */
        public long lifeMs() {
            // A width of 5.0 lasts 1400 ms, and a width of 1.0 lasts 900 ms.
            return width > 1.5F ? 1400L : LIFE_MS;
        }
    }
}
