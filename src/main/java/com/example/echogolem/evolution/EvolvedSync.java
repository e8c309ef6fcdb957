/*
 * Client-side record of which entity ids the server has marked evolved, and since when. set adds
 * or removes an id in both concurrent collections together, and age reports the milliseconds since
 * the id was first marked.
 */
package com.example.echogolem.evolution;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class EvolvedSync {
	private static final Set<Integer> IDS = ConcurrentHashMap.newKeySet();

	private static final Map<Integer, Long> SINCE = new ConcurrentHashMap<>();

	public static long age(int id) {
		Long t = SINCE.get(id);
		// Unknown ids report Long.MAX_VALUE, so any age threshold treats them as marked long ago.
		return t == null ? Long.MAX_VALUE : System.currentTimeMillis() - t;
	}

	private EvolvedSync() {
	}

	public static void set(int id, boolean evolved) {
		if (evolved) {
			// Only the first add stores a time, so repeated true packets do not reset the age.
			if (IDS.add(id)) {
				SINCE.put(id, System.currentTimeMillis());
			}
		} else {
			IDS.remove(id);
			SINCE.remove(id);
		}
	}

	public static boolean has(int id) {
		return IDS.contains(id);
	}

	public static void clear() {
		IDS.clear();
		SINCE.clear();
	}
}
