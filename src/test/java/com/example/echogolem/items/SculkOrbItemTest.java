/*
 * Checks throwing a sculk orb. In survival play, one use spawns a SculkOrbEntity at the player's
 * m_146892_() position, moving toward +x at yaw -90, marks it thrown in its saved data, and takes
 * one orb from the stack. In creative play a use spawns another orb without shrinking the stack.
 */
package com.example.echogolem.items;

import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestWorld;
import com.example.echogolem.entity.SculkOrbEntity;
import com.example.echogolem.registry.ModItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SculkOrbItemTest {

    /**
     * Collects every orb in a box reaching 24 blocks each way around the origin, wide enough for
     * orbs just thrown from there.
     */
    private static List<SculkOrbEntity> orbs(TestWorld w) {
        return w.level.m_45976_(SculkOrbEntity.class, new AABB(-24, -4, -24, 24, 24, 24));
    }

    @Test
    void usingAnOrbThrowsItAlongTheLookFromTheEyesAndUsesItUpOutsideCreative() {
        TestWorld w = new TestWorld();
        ServerPlayer p = w.player(0, 0, 0);
        p.m_146922_(-90.0F);
        ItemStack stack = new ItemStack(ModItems.SCULK_ORB.get(), 3);
        p.m_21008_(InteractionHand.MAIN_HAND, stack);

        stack.m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);

        assertEquals(2, stack.m_41613_());
        SculkOrbEntity orb = orbs(w).get(0);
        assertEquals(p.m_146892_(), orb.m_20182_());
        Vec3 v = orb.m_20184_();
        // At yaw -90 the throw goes along +x. z must stay within 1.0E-6 of zero, and x above 0.5
        // shows the orb was given real speed.
        assertTrue(v.f_82479_ > 0.5 && Math.abs(v.f_82481_) < 1.0E-6, "thrown towards +x: " + v);
        // Writes the orb's data into a new CompoundTag and reads the boolean Thrown back from it.
        assertTrue(orb.m_20240_(new CompoundTag()).m_128471_("Thrown"));
        w.tick(1);
        assertTrue(orb.m_20185_() > 0.5, "it moves");

        p.m_143403_(GameType.CREATIVE);
        stack.m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);
        assertEquals(2, stack.m_41613_(), "creative play keeps the stack");
        // Two orbs are in the box: the first, still there after one tick, and the one from the
        // creative throw.
        assertEquals(2, orbs(w).size());
    }
}
