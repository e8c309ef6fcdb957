/*
 * Tracks a per-entity attack phase together with the time it was set. set stores a two-element
 * array of phase and milliseconds, or removes the entry for NONE. phase reads the entry and
 * expires it once it is too old for its phase, and glow turns phase and age into a 0..1 intensity.
 * Ages become ticks at 50 ms per tick.
 */
package com.example.echogolem.evolution;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.Mth;

public final class LeapSync {
	public static final int NONE = 0;
	public static final int WINDUP = 1;
	public static final int AIR = 2;
	public static final int WAVE = 3;
	public static final int ENRAGE = 4;

	public static final int CANNON = 5;

	private LeapSync() {
	}

	private static final Map<Integer, long[]> STATE = new ConcurrentHashMap<>();

	public static void set(int id, int phase) {
		if (phase == NONE) {
			STATE.remove(id);
		} else {
			// A new array is stored on every call, so setting the same phase again restarts its
			// clock.
			STATE.put(id, new long[] { phase, System.currentTimeMillis() });
		}
	}

	public static void clear(int id) {
		STATE.remove(id);
	}

	public static void clearAll() {
		STATE.clear();
	}

	private static long ageMs(long[] s) {
		return System.currentTimeMillis() - s[1];
	}

	public static int phase(int id) {
		long[] s = STATE.get(id);
		if (s == null) {
			return NONE;
		}
		long age = ageMs(s);
		int p = (int) s[0];

		// Each phase times out on its own in case the end is never synced
		if ((p == WINDUP && age > 2000L) || (p == AIR && age > 7000L) || (p == WAVE && age > 900L)
				|| (p == ENRAGE && age > 5000L) || (p == CANNON && age > 6500L)) {
			STATE.remove(id);
			return NONE;
		}
		return p;
	}

	public static float ageTicks(int id) {
		long[] s = STATE.get(id);
		return s == null ? 0F : ageMs(s) / 50F;
	}

	public static float glow(int id) {
		// phase is read first, so an expired entry is removed before ageTicks runs, and the result
		// is then 0.
		int p = phase(id);
		float age = ageTicks(id);
		return switch (p) {
		// Rises linearly to at most 0.7 over 16 ticks.
		case WINDUP -> 0.7F * Mth.m_14036_(age / 16F, 0F, 1F);

		case AIR -> 1F;

		// Fades from 1 to 0 over 16 ticks (800 ms), just inside WAVE's 900 ms timeout.
		case WAVE -> 1F - Mth.m_14036_(age / 16F, 0F, 1F);
		// Ramps up over 8 ticks, holds at 1, then fades between ticks 62 and 70; at age 66 this
		// gives 1 × (1 − 0.5) = 0.5.
		case ENRAGE -> Mth.m_14036_(age / 8F, 0F, 1F) * (1F - Mth.m_14036_((age - 62F) / 8F, 0F, 1F));

		// Rises over 50 ticks and fades between ticks 66 and 88; at age 77 this gives 1 × (1 −
		// 0.5) = 0.5.
		case CANNON -> Mth.m_14036_(age / 50F, 0F, 1F) * (1F - Mth.m_14036_((age - 66F) / 22F, 0F, 1F));
		default -> 0F;
		};
	}
}
