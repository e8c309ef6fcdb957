/*
 * Tests the echo golem's fights and states, each in a new TestWorld. The special attacks are
 * timed: each test ticks to the count where the animation shows with nothing hurt yet, then one
 * tick more for the hit. Most attack tests start from readyGolem, so position, facing and
 * cooldowns are the same every time, and they place victims from Mobs.victim at known offsets from
 * the origin. Other tests cover the half-health buff, emerging after a spawn, the 50-tick
 * collapse, and dormancy that ends when a player steps on a rusted iron trap.
 */
package com.example.echogolem.mobs;

import static com.example.echogolem.entity.EchoGolemEntity.*;
import static com.example.echogolem.mobs.Mobs.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestWorld;
import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.projectile.BoneSpikeProjectile;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class EchoGolemTest {
    private final TestWorld w = new TestWorld();

    /**
     * Every golem made here stands on y 0, the height used for all victims.
     */
    private EchoGolemEntity golem(double x, double z) { return w.spawn(ModEntities.ECHO_GOLEM.get(), x, 0, z); }

    /** A golem whose attack cooldowns have run out, put back at the origin facing +z. */
    private EchoGolemEntity readyGolem() {
        var g = golem(0, 0);
        g.m_217043_().m_188584_(7);
        w.tick(120);
        g.m_21573_().m_26573_();
        // The golem is put back at the origin after the 120 warm-up ticks, because every victim
        // position below is measured from (0, 0).
        g.m_7678_(0, 0, 0, 0, 0);
        g.m_5616_(0);
        g.m_5618_(0);
        return g;
    }

    @Test
    void meleeHitsFor18WithSlownessIIFor60Ticks() {
        var g = golem(0, 0);
        // The victim stands 2.5 in front of a golem that has had no warm-up, and one tick is
        // enough for the melee hit.
        var victim = victim(w, 0, 2.5, 100);
        g.m_6710_(victim);
        w.tick(1);
        assertEquals(18.0F, lost(victim));
        // An amplifier of 1 matches the "II" in the test name, since effect levels count from
        // zero.
        assertEquals(1, victim.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(59, victim.m_21124_(MobEffects.f_19597_).m_19557_(), "60, one spent");
    }

    @Test
    void smashAtTick22LeavesVeinsFor200To319Ticks() {
        var g = readyGolem();
        var main = victim(w, 0, 3, 100);      // the nearest enemy
        var near = victim(w, 2, 3.5, 100);    // 2.3 from the impact point at (0, 2.4)
        var far = victim(w, -4.5, 2.4, 100);  // 4.5 from it
        g.m_6710_(main);
        // At tick 22 only the animation has started; the damage comes on tick 23.
        w.tick(22);
        assertEquals(ANIM_SMASH, g.getAnim());
        assertEquals(0.0F, lost(main));
        w.tick(1);
        // The nearest enemy loses 16.2 and the one 2.3 from the impact loses a flat 8, while the
        // one 4.5 away loses nothing.
        assertEquals(16.2F, lost(main), 1e-4);
        assertEquals(8.0F, lost(near));
        assertEquals(0.0F, lost(far));
        g.m_146870_();
        // The smash leaves veins that last at least 200 ticks and are gone by 319 plus the sweep.
        assertVeinsLast(w, 200, 319);
    }

    @Test
    void sonicBlastAtTick40HitsNearItsLine() {
        var g = readyGolem();
        var target = victim(w, 7, 7, 100);
        var onLine = victim(w, 9, 9, 100);       // the line runs 4 past the target
        var aside = victim(w, 10.5, 8, 100);     // 1.9 from the line, inside the box around it
        g.m_6710_(target);
        // The target lies on the golem's 45-degree diagonal. The animation shows at tick 40 and
        // the blast hits on tick 41.
        w.tick(40);
        assertEquals(ANIM_SONIC, g.getAnim());   // not evolved: no void beam
        assertEquals(0.0F, lost(target));
        w.tick(1);
        assertEquals(12.0F, lost(target));
        assertEquals(12.0F, lost(onLine));
        // A mob 1.9 from the line takes nothing, so the blast reaches mobs closer to the line than
        // that, not everything in the box around it.
        assertEquals(0.0F, lost(aside));
    }

    @Test
    void grabSweepAtTick13HitsTheConeAndCorruptsIronGolems() {
        var g = readyGolem();
        var player = w.player(0, 0, 4.5);
        var inCone = victim(w, 1.8, 4, 100);
        var behind = victim(w, 0, -4.8, 100);
        // The iron golem mirrors inCone across the golem's facing axis, so it is inside the cone
        // as well.
        var iron = w.spawn(IRON_GOLEM, -1.8, 0, 4);
        g.m_6710_(player);
        w.tick(13);
        assertEquals(ANIM_GRAB, g.getAnim());
        assertEquals(0.0F, lost(player));
        w.tick(1);
        assertEquals(10.0F, lost(player));
        // The sweep leaves an effect of more than 200 ticks on the player.
        assertTrue(player.m_21124_(MobEffects.f_216964_).m_19557_() > 200);
        assertEquals(10.0F, lost(inCone));
        assertEquals(0.0F, lost(behind));
        // The iron golem is gone, and a different echo golem in the awaken animation stands in its
        // box, which is what "corrupts" means in the test name.
        assertTrue(iron.m_213877_());
        var corrupted = w.level.m_6443_(EchoGolemEntity.class, iron.m_20191_(), e -> e != g);
        assertEquals(ANIM_AWAKEN, corrupted.get(0).getAnim());
    }

    @Test
    void boneSpikesAtTick20AtAHealingTarget() {
        var g = readyGolem();
        var player = w.player(0, 0, 10);
        // The player is below full health and using the item in the main hand, which makes the
        // healing target this test names.
        player.m_21153_(15);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42589_));
        player.m_6672_(InteractionHand.MAIN_HAND);
        g.m_6710_(player);
        var around = new AABB(-30, -5, -30, 30, 30, 30);
        w.tick(20);
        assertEquals(ANIM_SPIKES, g.getAnim());
        assertEquals(0, w.level.m_6443_(BoneSpikeProjectile.class, around, e -> true).size());
        w.tick(1);
        // No spikes exist at tick 20, and eight appear on tick 21 inside the 60-wide box around
        // the golem.
        assertEquals(8, w.level.m_6443_(BoneSpikeProjectile.class, around, e -> true).size());
    }

    @Test
    void anEvolvedGolemFiresTheVoidBeamAtTick62() {
        var g = readyGolem();
        // The golem is evolved before it gets a target, so it takes the void beam path and not the
        // sonic blast.
        Evolution.evolve(g);
        var target = victim(w, 0, 10, 100);
        g.m_6710_(target);
        w.tick(62);
        assertEquals(ANIM_VOID_BEAM, g.getAnim());
        assertEquals(0.0F, lost(target));
        w.tick(1);
        // The beam hits for 22 on tick 63, one tick after its animation.
        assertEquals(22.0F, lost(target));
    }

    @Test
    void atHalfHealthItGainsSpeedIAndStrengthIForGood() {
        var g = golem(0, 0);
        g.m_6469_(g.m_269291_().m_269341_(), 100);
        w.tick(1);
        assertEquals(0, g.m_21124_(MobEffects.f_19596_).m_19564_());
        assertEquals(0, g.m_21124_(MobEffects.f_19600_).m_19564_());
        // A duration of more than a billion ticks is what "for good" means in the test name.
        assertTrue(g.m_21124_(MobEffects.f_19600_).m_19557_() > 1_000_000_000);
    }

    private EchoGolemEntity spawned(MobSpawnType why, double x) {
        var g = golem(x, 0);
        // Only the spawn type changes between callers; the difficulty is fixed at 1.0 and the last
        // two arguments are null.
        g.m_6518_(w.level, new DifficultyInstance(1.0F), why, null, null);
        return g;
    }

    @Test
    void aSpawnedGolemRisesShieldedAndDiesInA50TickCollapse() {
        var g = spawned(MobSpawnType.NATURAL, 0);
        var hitter = victim(w, 2, 0, 100);
        var mobHit = g.m_269291_().m_269333_(hitter);
        // The kill source has the type f_286979_ and no entity. An emerging golem accepts it but
        // refuses a hit from a mob.
        var kill = new DamageSource(DamageTypes.f_286979_, null, null);
        assertEquals(ANIM_EMERGE, g.getAnim());
        assertFalse(g.m_6469_(mobHit, 10));
        assertTrue(g.m_6469_(kill, 10));
        // Emerging lasts exactly 90 ticks: the animation is still ANIM_EMERGE after 89 and
        // ANIM_NONE after 90.
        w.tick(89);
        assertEquals(ANIM_EMERGE, g.getAnim());
        w.tick(1);
        assertEquals(ANIM_NONE, g.getAnim());
        // After emerging, 190 damage is accepted and starts the collapse, which removes the golem
        // exactly 50 ticks later.
        assertTrue(g.m_6469_(mobHit, 190));
        w.tick(49);
        assertFalse(g.m_213877_());
        w.tick(1);
        assertTrue(g.m_213877_());
        assertEquals(0.0F, lost(hitter), "a collapsing golem fights no more");
        // A golem spawned for a structure skips the emerge animation.
        assertEquals(ANIM_NONE, spawned(MobSpawnType.STRUCTURE, 10).getAnim());
    }

    private EchoGolemEntity dormant(double x, double z) {
        var g = ModEntities.ECHO_GOLEM.get().m_20615_(w.level);
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("Dormant", true);
        // The Dormant flag is loaded from the tag before the golem is placed and added, so it is
        // dormant from its first tick.
        g.m_20258_(tag);
        g.m_7678_(x, 0, z, 0, 0);
        w.level.m_7967_(g);
        return g;
    }

    @Test
    void aDormantGolemWaitsUnhurtForATrapWithin32Blocks() {
        var g = dormant(4.5, 0.5);
        var beyond = dormant(23.5, 23.5);   // inside the 32-block box, 32.5 from the trap
        var player = w.player(2.5, 0, 0.5);
        // For 60 ticks, with a player 2 blocks away, the dormant golem takes no target, keeps its
        // x, does not hurt the player, and refuses the player's attack.
        w.tick(60);
        assertNull(g.m_5448_());
        assertEquals(4.5, g.m_20185_());
        assertEquals(20.0F, player.m_21223_());
        assertFalse(g.m_6469_(g.m_269291_().m_269075_(player), 10));

        // The trap goes under (0, 0) and the player moves onto it. Within one tick the golem 4
        // blocks away wakes and targets that player, while the one 32.5 away stays dormant.
        w.level.m_7731_(new BlockPos(0, -1, 0), ModBlocks.RUSTED_IRON_TRAP.get().m_49966_(), 3);
        player.m_7678_(0.5, 0, 0.5, 0, 0);
        w.tick(1);
        assertFalse(g.isDormant());
        assertSame(player, g.m_5448_());
        assertEquals(ANIM_EMERGE, g.getAnim());
        assertTrue(beyond.isDormant());
    }
}
