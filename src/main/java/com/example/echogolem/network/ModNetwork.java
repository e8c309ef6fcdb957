/*
 * Creates the mod's single packet channel, registers its five message types and keeps the
 * EvolvedSync and LeapSync entity state in step with tracking and level changes. Registration in
 * init must happen in the same order on both sides, since each type's id comes from that order.
 * onStartTracking replays the evolved state to a player who begins watching an entity, and onLeave
 * clears the stored per-entity state when an entity leaves.
 */
package com.example.echogolem.network;

import com.example.echogolem.evolution.EvolvedSync;
import com.example.echogolem.evolution.LeapSync;
import com.example.echogolem.registry.ModEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "echogolem")
public final class ModNetwork {
    private static final String PROTOCOL = "1";
    /**
     * Both the client and server acceptance checks compare against PROTOCOL, so a peer announcing
     * any other version string is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("echogolem", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    private ModNetwork() {}

    public static void init() {
        // Ids follow call order: EvolvedPacket 0, BarPacket 1, VoidBeamPacket 2, WardenLeapPacket
        // 3, CocoonBurstPacket 4; inserting or reordering a line shifts every later id.
        int id = 0;
        CHANNEL.registerMessage(id++, EvolvedPacket.class, EvolvedPacket::encode, EvolvedPacket::decode, EvolvedPacket::handle);
        CHANNEL.registerMessage(id++, BarPacket.class, BarPacket::encode, BarPacket::decode, BarPacket::handle);
        CHANNEL.registerMessage(id++, VoidBeamPacket.class, VoidBeamPacket::encode, VoidBeamPacket::decode, VoidBeamPacket::handle);
        CHANNEL.registerMessage(id++, WardenLeapPacket.class, WardenLeapPacket::encode, WardenLeapPacket::decode, WardenLeapPacket::handle);
        CHANNEL.registerMessage(id++, CocoonBurstPacket.class, CocoonBurstPacket::encode, CocoonBurstPacket::decode, CocoonBurstPacket::handle);
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Sends only for a LivingEntity carrying the EVOLVED effect watched by a ServerPlayer, and
        // only to that one player.
        if (event.getTarget() instanceof LivingEntity living
                && event.getEntity() instanceof ServerPlayer player
                && living.m_21023_(ModEffects.EVOLVED.get())) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new EvolvedPacket(living.m_19879_(), true));
        }
    }

    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        // Resets the evolved flag and leap phase stored under the leaving entity's id, so no entry
        // outlives its entity.
        if (event.getLevel().m_5776_()) {
            EvolvedSync.set(event.getEntity().m_19879_(), false);
            LeapSync.clear(event.getEntity().m_19879_());
        }
    }
}
