/*
 * Sends health-bar packets from the server for echo golems and evolved wardens on their
 * living-entity tick. The checks run in order: server level, entity type, every fifth f_19797_
 * value with m_6084_ true, evolved state, then golem dormancy. One packet is built per entity and
 * sent separately to each player who passes the m_5833_ and RANGE checks. The packet carries the
 * entity id, the m_21223_ and m_21233_ values, the evolved flag, and a kind byte of 0 for golems
 * or 1 for wardens.
 */
package com.example.echogolem.evolution;

import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.network.BarPacket;
import com.example.echogolem.network.ModNetwork;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "echogolem")
public final class BossBars {

	private static final double RANGE = 48.0D;

	private BossBars() {
	}

	@SubscribeEvent
	public static void onTick(LivingEvent.LivingTickEvent event) {
		LivingEntity le = event.getEntity();
		if (!(le.m_9236_() instanceof ServerLevel level)) {
			return;
		}
		boolean golem = le instanceof EchoGolemEntity;
		if (!golem && !(le instanceof Warden)) {
			return;
		}
		// Throttles sends to f_19797_ values that are multiples of 5 and skips entities whose
		// m_6084_ check fails.
		if (le.f_19797_ % 5 != 0 || !le.m_6084_()) {
			return;
		}
		boolean evolved = Evolution.isEvolved(le);

		// A warden gets a bar only once evolved; a golem gets one whether it is evolved or not.
		if (!golem && !evolved) {
			return;
		}

		if (golem && ((EchoGolemEntity) le).isDormant()) {
			return;
		}
		BarPacket packet = new BarPacket(le.m_19879_(), le.m_21223_(), le.m_21233_(), evolved, (byte) (golem ? 0 : 1));
		for (ServerPlayer p : level.m_6907_()) {
			// Only players for whom m_5833_ is false and whose m_20270_ to the entity is at most
			// 48 receive the packet.
			if (!p.m_5833_() && p.m_20270_(le) <= RANGE) {
				ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), packet);
			}
		}
	}
}
