/*
 * Tests three mobs, each test in a new TestWorld. The echo bat's dives and group screech follow
 * the world's tick within EchoBatEntity.CYCLE. The maw plant bites after a wind-up, grows as it
 * feeds and cannot be moved. The sculk orb evolves sculk creatures, is kicked away by evolved ones
 * and by players, bounces when dropped and expires when thrown. Timings are pinned by ticking to
 * exact counts or by tickUntil limits, so a test shows both when something happens and that it had
 * not happened a tick earlier.
 */
package com.example.echogolem.mobs;

import static com.example.echogolem.mobs.Mobs.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.entity.EchoBatEntity;
import com.example.echogolem.entity.SculkMawPlantEntity;
import com.example.echogolem.entity.SculkOrbEntity;
import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The Echo Bat, the Sculk Maw Plant and the Sculk Orb. */
class SculkCreaturesTest {
    private final TestWorld w = new TestWorld();

    // Echo Bat

    private EchoBatEntity bat(double x, double y, double z) {
        var b = w.spawn(ModEntities.ECHO_BAT.get(), x, y, z);
        b.m_217043_().m_188584_(5);
        return b;
    }

    @Test
    void batsFindAPlayerSwarmAndDiveForTheirAttackDamage() {
        var b = bat(0, 3, 0);
        w.tick(120);                           // its first dive cooldown is over; a cycle begins
        // After the warm-up the bat is moved 8 blocks along z and 3 up from where the player will
        // stand.
        b.m_7678_(0, 3, 8, 0, 0);
        var p = w.player(0, 0, 0);
        tickUntil(w, b::isDiving, 60);
        assertSame(p, b.m_5448_());
        assertTrue(b.isSwarming());
        assertEquals(0.0F, lost(p));
        // The bat's offset from the player when the dive starts, flattened to the horizontal by
        // multiplying y by 0. The last check compares later offsets with it by dot product.
        Vec3 side = b.m_20182_().m_82546_(p.m_20182_()).m_82542_(1, 0, 1);
        tickUntil(w, () -> lost(p) > 0.0F, 18);
        // The dive deals exactly 1 within 18 ticks.
        assertEquals(1.0F, lost(p));
        tickUntil(w, () -> b.getDive() == EchoBatEntity.DIVE_STRIKE_END, 2);
        assertTrue(b.m_20182_().m_82546_(p.m_20182_()).m_82526_(side) > 0.0, "the strike stops short, on the bat's side of the player");
    }

    @Test
    void atTick110TheLeaderScreechesFor2PlusHalfABatEach() {
        w.tick(90);                            // past the last moment a dive may start
        var p = w.player(0, 0, 0);
        // Four bats sit on a circle of radius 2 at height 2, at angles of 0 to 3 radians, and all
        // target p.
        for (int i = 0; i < 4; i++) bat(2 * Math.cos(i), 2, 2 * Math.sin(i)).m_6710_(p);
        var mob = w.spawn(TestMob.TYPE, 3, 0, 0);
        var golem = still(w, ModEntities.ECHO_GOLEM.get(), -3, 0, 0);
        w.tick(19);
        assertEquals(0.0F, lost(p));
        w.tick(1);
        assertEquals(110, w.level.m_46467_() % EchoBatEntity.CYCLE);
        // The screech lands on the 20th tick after the 90-tick warm-up, which the check above pins
        // to 110 in the cycle. With four bats the damage is 2 + 4 × 0.5 = 4, on the player and on
        // the other mob alike; the echo golem is spared.
        assertEquals(4.0F, lost(p));
        assertEquals(4.0F, lost(mob));
        assertEquals(0.0F, lost(golem));
        assertEquals(260, p.m_21124_(ModEffects.ACOUSTIC_INSTABILITY.get()).m_19557_());
        assertEquals(280, p.m_21124_(MobEffects.f_19604_).m_19557_());
    }

    // Sculk Maw Plant

    /** A plant of the size on the block, placed by the mod's own world-generation helper. */
    private SculkMawPlantEntity plant(int x, boolean radioactive, int size) {
        SculkMawPlantEntity.spawnAt(w.level, new BlockPos(x, 0, 0), radioactive, size, w.level.f_46441_);
        // The plant is found again by the 1 × 1 × 1 box of the block it was placed on.
        return w.level.m_6443_(SculkMawPlantEntity.class, new AABB(x, 0, 0, x + 1, 1, 1), e -> true).get(0);
    }

    @Test
    void mawBitesAfterASixTickWindUpFor3Plus1Point5PerSize() {
        var food = victim(w, -6.3, 0.5, 100);
        // Each victim is 1.7 along +x from the corner of its plant's block, so both plants have
        // the same reach to cover.
        var hot = victim(w, 9.7, 0.5, 100);
        var maw = plant(-8, false, 2);
        var radioactive = plant(8, true, 0);
        w.player(0.5, 0, 0.5);   // plants only look around while a player is near
        // Both plants open on the same tick, within 4 ticks. The bite comes 6 ticks after opening:
        // nothing after 5, damage on the 6th.
        tickUntil(w, maw::isOpen, 4);
        assertTrue(radioactive.isOpen());
        w.tick(5);
        assertEquals(0.0F, lost(food));
        w.tick(1);
        // A size-2 maw bites for 3 + 1.5 × 2 = 6. The radioactive plant of size 0 bites for 4 and
        // adds RADIATION for 100.
        assertEquals(6.0F, lost(food));
        assertEquals(4.0F, lost(hot));
        assertEquals(100, hot.m_21124_(ModEffects.RADIATION.get()).m_19557_());
    }

    @Test
    void mawGrowsWithWhatItEatsUpToSize4() {
        var food = victim(w, 1.7, 0.5, 10_000);
        var maw = plant(0, false, 0);
        w.player(10, 0, 0);
        // The maw is hurt before it feeds, so health equal to max after it grows shows that it
        // ends at full health.
        maw.m_6469_(maw.m_269291_().m_269341_(), 10);
        tickUntil(w, () -> lost(food) >= 6.0F, 60);    // two bites of 3: 4 feed
        assertEquals(0, maw.getPlantSize());
        tickUntil(w, () -> lost(food) >= 9.0F, 30);    // the third: 6
        assertEquals(1, maw.getPlantSize());
        assertEquals(42.0F, maw.m_21223_());
        assertEquals(42.0F, maw.m_21233_());
        w.tick(1000);
        assertEquals(4, maw.getPlantSize());
        // The maximum goes from 42 at size 1 to 78 at size 4, which is 12 more for each size.
        assertEquals(78.0F, maw.m_21233_());
    }

    @Test
    void nothingMovesTheMaw() {
        var maw = plant(0, false, 0);
        w.player(4, 0, 0.5).m_5706_(maw);
        maw.m_21566_().m_6849_(-5, 0, 0.5, 1.0);
        w.tick(20);
        // A player interaction and a move order toward x −5 have both been tried, and after 20
        // ticks the maw is still at its block's centre.
        assertEquals(0.5, maw.m_20185_());
        assertEquals(0.5, maw.m_20189_());
    }

    // Sculk Orb

    private SculkOrbEntity orb(double x, double y, double vx) {
        var o = w.spawn(ModEntities.SCULK_ORB.get(), x, y, 0.5);
        o.m_20334_(vx, 0, 0);
        return o;
    }

    @Test
    void anOrbEvolvesAnUnevolvedSculkCreatureAndIsGone() {
        var golem = still(w, ModEntities.ECHO_GOLEM.get(), -6, 0, 0.5);
        var warden = still(w, EntityType.f_217015_, 0, 0, 0.5);
        var bat = still(w, ModEntities.ECHO_BAT.get(), 6, 1.0, 0.5);   // above its orb, clear of it
        // The first two orbs move at −0.4 toward the golem and the warden. The third stays still
        // under the bat.
        var orbs = List.of(orb(-3.5, 0, -0.4), orb(2, 0, -0.4), orb(6, 0, 0));
        // The golem is hurt by 50 first, so the full-health check shows that evolving healed it.
        golem.m_6469_(golem.m_269291_().m_269341_(), 50);
        w.tick(10);
        for (LivingEntity e : List.of(golem, warden, bat)) {
            assertTrue(e.m_21023_(ModEffects.EVOLVED.get()), e.toString());
            assertEquals(e.m_21233_(), e.m_21223_(), e.toString());
        }
        assertTrue(orbs.stream().allMatch(SculkOrbEntity::m_213877_));
    }

    @Test
    void anEvolvedCreatureOrAPlayerKicksAnOrbAway() {
        Evolution.evolve(still(w, ModEntities.ECHO_GOLEM.get(), -6, 0, 0.5));
        var byGolem = orb(-5.0, 0, 0);
        w.player(6, 0, 0.5);
        var byPlayer = orb(5.5, 0, 0);
        w.tick(1);
        assertFalse(byGolem.m_213877_());
        // A still orb one block from an evolved golem is sent along +x at more than 0.2 within one
        // tick, and it is not removed. The orb half a block from the player is sent along −x.
        assertTrue(byGolem.m_20184_().f_82479_ > 0.2);
        assertTrue(byPlayer.m_20184_().f_82479_ < -0.2);
    }

    @Test
    void aDroppedOrbBouncesAThrownOneGoesAfter12000Ticks() {
        var dropped = orb(0.5, 3, 0);
        var thrown = orb(-3, 0, 0);
        thrown.setThrown(true);
        // The dropped orb falls from y 3 to the floor within 40 ticks, rises above 0.05 within 2
        // ticks, and after 40 more ticks rests at 0 with zero speed.
        tickUntil(w, dropped::m_20096_, 40);
        tickUntil(w, () -> dropped.m_20186_() > 0.05, 2);   // up again off the floor
        w.tick(40);
        assertEquals(0.0, dropped.m_20186_());
        assertEquals(0.0, dropped.m_20184_().m_82553_());
        // The thrown orb is removed on the tick after its age reaches 12000, while the dropped one
        // is kept.
        tickUntil(w, () -> thrown.f_19797_ == 12000, 12000);
        w.tick(1);
        assertTrue(thrown.m_213877_());
        assertFalse(dropped.m_213877_());
    }
}
