package com.example.echogolem.item;

import com.example.echogolem.entity.SculkOrbEntity;
import com.example.echogolem.registry.ModEntities;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Throws a Sculk Orb from the player's eyes along the look direction.
 */
public class SculkOrbItem extends Item {

    /** Launch speed in blocks per tick. */
    private static final double THROW_SPEED = 0.6;

    public SculkOrbItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server spawns the orb; spawning it on the client too would make a second copy.
        if (!level.f_46443_) {
            SculkOrbEntity orb = new SculkOrbEntity(ModEntities.SCULK_ORB.get(), level);
            Vec3 eyes = player.m_146892_();
            // Starts at eye height with velocity equal to the look vector times 0.6, e.g. looking
            // level gives 0.6 blocks per tick forward.
            orb.m_6034_(eyes.f_82479_, eyes.f_82480_, eyes.f_82481_);
            orb.m_20256_(player.m_20154_().m_82490_(THROW_SPEED));
            // Thrown orbs despawn after a while, unlike the ones world generation places.
            orb.setThrown(true);
            level.m_7967_(orb);
        }
        // Players with instant build keep the stack.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // Success on the client and consume on the server.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
