/*
 * Fires the golem's Void Resonance Beam once from (0.5, 1, 0.5) along +z, with the golem's own
 * isEnemy as the target filter. The first test expects 22 damage to mobs whose box comes within
 * 0.8 of the line but none at 1.0. It also expects the mob on the line to be thrown along +z and
 * void fire laid on the ground along the line. The second test expects a raised shield to be
 * destroyed without blocking the hit.
 */
package com.example.echogolem.warden;

import static com.example.echogolem.warden.Wardens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.beam.VoidResonanceBeam;
import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The golem's beam: fired from its chest along +z. */
class VoidResonanceBeamTest {

    private static void fire(TestWorld world) {
        // The golem stands one block behind the start point, so the beam runs away from it.
        EchoGolemEntity golem = world.spawn(ModEntities.ECHO_GOLEM.get(), 0, 0, -1);
        VoidResonanceBeam.fire(world.level, golem, new Vec3(0.5, 1.0, 0.5), new Vec3(0, 0, 1), golem::isEnemy);
    }

    private static int voidFires(TestWorld world, int fromZ, int toZ) {
        return count(world, new BlockPos(0, 0, fromZ), new BlockPos(0, 0, toZ), s -> s.m_60713_(ModBlocks.VOID_FIRE.get()));
    }

    @Test
    void hurtsAndThrowsBackEnemiesNearTheLineAndLaysVoidFireAlongIt() {
        TestWorld world = new TestWorld();
        TestMob onLine = mob(world, 0.5, 0, 8.5, 100);
        TestMob beside = mob(world, 1.6, 0, 12.5, 100);  // its box 0.8 from the line
        TestMob clear = mob(world, 1.8, 0, 16.5, 100);   // its box 1.0 from the line
        fire(world);

        // 22 damage for the mob on the line and for the one 0.8 away; the mob 1.0 away keeps all
        // 100, so the reach lies between the two.
        assertEquals(78.0F, onLine.m_21223_());
        assertEquals(78.0F, beside.m_21223_());
        assertEquals(100.0F, clear.m_21223_());
        assertTrue(onLine.m_20184_().f_82481_ > 2.0, "thrown along the beam");
        // The count covers only the 24 cells at x 0, y 0 from z 1 to 24, and more than 10 must
        // hold void fire.
        assertTrue(voidFires(world, 1, 24) > 10, "void fire along the line");
    }

    @Test
    void breaksARaisedShield() {
        TestWorld world = new TestWorld();
        ServerPlayer player = sturdy(world.player(0.5, 0, 6.5), 100);
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
        player.m_6672_(InteractionHand.OFF_HAND);
        // A few ticks of use pass before the shield counts as raised.
        world.tick(5);
        assertTrue(player.m_21254_(), "blocking");

        fire(world);
        assertTrue(player.m_21206_().m_41619_(), "the shield is gone");
        assertFalse(player.m_21254_());
        assertEquals(78.0F, player.m_21223_(), "and the hit lands");
    }
}
