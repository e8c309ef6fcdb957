/*
 * Keeps a table of health-bar records keyed by integer id, written by update and read by active.
 * Each update creates the record on first sight, or overwrites its fields, and stamps the current
 * time. active drops records not updated for more than 1.5 seconds and returns the rest in
 * first-insertion order, up to a limit. Every access goes through synchronized static methods on
 * the one shared map.
 */
package com.example.echogolem.evolution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BarSync {
	private static final long EXPIRE_MS = 1500L;
	private static final Map<Integer, Bar> BARS = new LinkedHashMap<>();

	private BarSync() {
	}

	public static synchronized void update(int id, float hp, float max, boolean evolved, byte kind) {
		// The first update for an id creates the record; later ones overwrite these fields in
		// place and leave shown and trail as they were.
		Bar b = BARS.computeIfAbsent(id, Bar::new);
		b.hp = hp;
		b.max = max;
		b.evolved = evolved;
		b.kind = kind;
		b.seen = System.currentTimeMillis();
	}

	public static final class Bar {
		public final int id;
		public float hp;
		public float max;
		public boolean evolved;
		public byte kind;
		public long seen;
		public float shown = -1F;
		public float trail = 1F;

		Bar(int id) {
			this.id = id;
		}

		public float target() {
			// Fraction clamped to 0..1: hp 30 with max 120 gives 0.25, and hp above max gives 1. A
			// max of 0 or less returns 0 instead of dividing.
			return max <= 0F ? 0F : Math.max(0F, Math.min(1F, hp / max));
		}
	}

	public static synchronized List<Bar> active(int limit) {
		long now = System.currentTimeMillis();
		List<Bar> out = new ArrayList<>();
		Iterator<Bar> it = BARS.values().iterator();
		while (it.hasNext()) {
			Bar b = it.next();
			// Bars that have not been updated recently are dropped
			if (now - b.seen > EXPIRE_MS) {
				it.remove();
			} else if (out.size() < limit) {
				out.add(b);
			}
		}
		return out;
	}

	public static synchronized void clear() {
		BARS.clear();
	}
}
