/*
 * Particle geometry helpers for a server level, all built from dot, which emits one particle with
 * zero spread and speed. line spaces dots evenly along a segment. polygon traces a regular polygon
 * in the plane spanned by u and v. cross draws two lines along the diagonals of u and v. basis
 * supplies a perpendicular pair suited to use as u and v.
 */
package com.example.echogolem.item;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public final class GeoFx {

	private GeoFx() {
	}

	// Two unit vectors perpendicular to dir
	public static Vec3[] basis(Vec3 dir) {
		Vec3 d = dir.m_82556_() < 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : dir.m_82541_();
		// Picks a helper axis that is not nearly parallel to d, so the cross product below cannot
		// vanish; near-vertical directions use X instead of Y.
		Vec3 up = Math.abs(d.f_82480_) < 0.99D ? new Vec3(0.0D, 1.0D, 0.0D) : new Vec3(1.0D, 0.0D, 0.0D);
		Vec3 u = d.m_82537_(up).m_82541_();
		// v is perpendicular to both d and u, so u, v and d form an orthogonal set.
		Vec3 v = d.m_82537_(u).m_82541_();
		return new Vec3[] { u, v };
	}

	public static void dot(ServerLevel level, ParticleOptions p, Vec3 at) {
		level.m_8767_(p, at.f_82479_, at.f_82480_, at.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
	}

	public static void line(ServerLevel level, ParticleOptions p, Vec3 a, Vec3 b, double step) {
		Vec3 d = b.m_82546_(a);
		double len = d.m_82553_();
		if (len < 1.0E-4D) {
			return;
		}
		// n segments give n + 1 dots including both ends; a length of 2 with step 0.5 gives 5
		// dots. A segment shorter than step still gets both of its ends.
		int n = Math.max(1, (int) (len / step));
		for (int i = 0; i <= n; i++) {
			dot(level, p, a.m_82549_(d.m_82490_(i / (double) n)));
		}
	}

	public static void polygon(ServerLevel level, ParticleOptions p,
			Vec3 c, Vec3 u, Vec3 v, int sides, double r, double rot, int perEdge) {
		for (int k = 0; k < sides; k++) {
			double angle0 = rot + Math.PI * 2.0D * k / sides;
			double angle1 = rot + Math.PI * 2.0D * (k + 1) / sides;
			Vec3 vertex0 = c
					.m_82549_(u.m_82490_(Math.cos(angle0) * r))
					.m_82549_(v.m_82490_(Math.sin(angle0) * r));
			Vec3 vertex1 = c
					.m_82549_(u.m_82490_(Math.cos(angle1) * r))
					.m_82549_(v.m_82490_(Math.sin(angle1) * r));
			// j stops at perEdge − 1, so each vertex is drawn once, as the start of its own edge,
			// and not again as the end of the previous edge.
			for (int j = 0; j < perEdge; j++) {
				dot(level, p, vertex0.m_165921_(vertex1, j / (double) perEdge));
			}
		}
	}

	public static void cross(ServerLevel level, ParticleOptions p, Vec3 c, Vec3 u, Vec3 v, double size, double step) {
		// With unit, perpendicular u and v, these two diagonals are at right angles, and each line
		// spans 2 × size.
		Vec3 a = u.m_82549_(v).m_82541_().m_82490_(size);
		Vec3 b = u.m_82546_(v).m_82541_().m_82490_(size);
		line(level, p, c.m_82546_(a), c.m_82549_(a), step);
		line(level, p, c.m_82546_(b), c.m_82549_(b), step);
	}
}
