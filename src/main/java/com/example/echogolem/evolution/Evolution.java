/*
 * Reads and sets the evolved state of a living entity. On the server the state is the EVOLVED
 * effect itself. On a client, where f_46443_ is set, it is looked up in EvolvedSync, which holds
 * only the ids the server has announced.
 */
package com.example.echogolem.evolution;

import com.example.echogolem.network.EvolvedPacket;
import com.example.echogolem.network.ModNetwork;
import com.example.echogolem.registry.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.PacketDistributor;

public final class Evolution {

	private Evolution() {
	}

	public static boolean isEvolved(LivingEntity e) {
		// Clients only know what the server has synced to them
		return e.m_9236_().f_46443_ ? EvolvedSync.has(e.m_19879_()) : e.m_21023_(ModEffects.EVOLVED.get());
	}

	public static void evolve(LivingEntity e) {
		// Duration -1 and amplifier 0. The packet to tracking clients is what makes their
		// isEvolved agree with the server.
		e.m_7292_(new MobEffectInstance(ModEffects.EVOLVED.get(), -1, 0, false, false));
		ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> e),
				new EvolvedPacket(e.m_19879_(), true));
	}
}
