/*
 * Removes the evolved and enraged effects from a non-player entity and plays a purification
 * display. After removing both effects, it tells tracking clients the entity is no longer evolved
 * and, for a warden, clears its phase through EnragedPhase. It then draws four stacked white
 * hexagon rings, a particle burst and two sounds. It returns true only when something was removed,
 * which lets the crimson lantern skip damage on that pulse.
 */
package com.example.echogolem.item;

import com.example.echogolem.network.EvolvedPacket;
import com.example.echogolem.network.ModNetwork;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.warden.EnragedPhase;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public final class LanternPurify {

	private static final DustParticleOptions WHITE = new DustParticleOptions(
			new org.joml.Vector3f(0.95F, 0.85F, 1.0F), 1.1F);

	private LanternPurify() {
	}

	// Strips the evolved and enraged effects; returns whether anything was removed
	public static boolean revert(ServerLevel level, LivingEntity e) {
		// Players are never purified and never reported as reverted.
		if (e instanceof Player) {
			return false;
		}
		boolean evolved = e.m_21023_(ModEffects.EVOLVED.get());
		boolean enraged = e.m_21023_(ModEffects.ENRAGED.get());
		if (!evolved && !enraged) {
			return false;
		}
		// Both effects are removed even when only one was present.
		e.m_21195_(ModEffects.EVOLVED.get());
		e.m_21195_(ModEffects.ENRAGED.get());
		// Sent whenever either effect was present, so clients drop their EvolvedSync entry even if
		// only enraged was removed.
		ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> e),
				new EvolvedPacket(e.m_19879_(), false));
		if (e instanceof Warden w) {
			EnragedPhase.clear(w);
		}

		Vec3 c = e.m_20182_().m_82520_(0.0D, e.m_20206_() * 0.5D, 0.0D);
		Vec3 ux = new Vec3(1.0D, 0.0D, 0.0D);
		Vec3 uz = new Vec3(0.0D, 0.0D, 1.0D);
		// The ring radius is the m_20205_ value, but never less than 0.6.
		double r = Math.max(0.6D, e.m_20205_());
		for (int i = 0; i < 4; i++) {
			// Rings sit at 0.15, 0.40, 0.65 and 0.90 of m_20206_ above the entity position, each
			// turned 0.35 radians further than the last, with three dots per edge.
			Vec3 ring = e.m_20182_().m_82520_(0.0D, e.m_20206_() * (0.15D + 0.25D * i), 0.0D);
			GeoFx.polygon(level, WHITE, ring, ux, uz, 6, r, i * 0.35D, 3);
		}
		level.m_8767_(ParticleTypes.f_123810_,
				c.f_82479_, c.f_82480_, c.f_82481_,
				30, e.m_20205_() * 0.5D, e.m_20206_() * 0.4D, e.m_20205_() * 0.5D, 0.08D);
		level.m_5594_(null, e.m_20183_(), SoundEvents.f_11738_, SoundSource.HOSTILE, 1.5F, 1.4F);
		level.m_5594_(null, e.m_20183_(), SoundEvents.f_144243_, SoundSource.HOSTILE, 2.0F, 0.8F);
		return true;
	}
}
