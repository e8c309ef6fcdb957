/*
 * Shared helpers for the sculk mob tests. It builds a vanilla iron golem entity type whose
 * attributes are registered once, when the class loads. There are factories for still victims and
 * AI-less mobs, a health-lost measure, a tick loop with a limit, and a count of veins in a fixed
 * box with a check of how long they last.
 */
package com.example.echogolem.mobs;

import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;

/** Helpers for the sculk mob tests. */
final class Mobs {
    static final EntityType<IronGolem> IRON_GOLEM = EntityType.Builder.<IronGolem>m_20704_(IronGolem::new,
            MobCategory.MISC).m_20699_(1.4F, 2.7F).m_20702_(10).m_20712_("iron_golem");

    static {
        // Runs once, when the class is first used, so IRON_GOLEM has its attributes before any
        // test spawns one.
        new EntityAttributeCreationEvent().put(IRON_GOLEM, IronGolem.m_28883_().m_22265_());
    }

    private Mobs() {}

    /** A TestMob with the given health that stays where a hit leaves it. */
    static TestMob victim(TestWorld w, double x, double z, double health) {
        TestMob m = w.spawn(TestMob.TYPE, x, 0, z);
        m.m_21051_(Attributes.f_22276_).m_22100_(health);
        m.m_21051_(Attributes.f_22278_).m_22100_(1.0);
        m.m_21153_((float) health);
        return m;
    }

    /** A mob without AI, standing where it is put. */
    static <T extends Mob> T still(TestWorld w, EntityType<T> type, double x, double y, double z) {
        T mob = w.spawn(type, x, y, z);
        mob.m_21557_(true);
        return mob;
    }

    /**
     * Max minus current health: a 100-health victim left at 83.8 gives 16.2.
     */
    static float lost(LivingEntity e) { return e.m_21233_() - e.m_21223_(); }

    static void tickUntil(TestWorld w, BooleanSupplier done, int maxTicks) {
        // done is checked before each tick, so no tick runs if it already holds, and at most
        // maxTicks ticks run. With a limit of 2 the checks come at t = 0, 1 and 2, and the test
        // fails at 2 if done is still false.
        for (int t = 0; !done.getAsBoolean(); t++) {
            if (t == maxTicks) fail("not within " + maxTicks + " ticks");
            w.tick(1);
        }
    }

    static int veins(TestWorld w) {
        int n = 0;
        // Counts f_220856_ blocks in a 49 × 13 × 49 box around the origin, from y −4 to 8.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-24, -4, -24), new BlockPos(24, 8, 24)))
            if (w.level.m_8055_(p).m_60713_(Blocks.f_220856_)) n++;
        return n;
    }

    /** The veins now there stay {@code min} ticks and are gone after {@code max} and a 20-tick sweep. */
    static void assertVeinsLast(TestWorld w, int min, int max) {
        int veins = veins(w);
        assertTrue(veins > 0);
        // The count is unchanged after min − 1 ticks and zero after max − min + 21 more, so max +
        // 20 ticks in all. For 200 and 319 that is 199 ticks, then 140.
        w.tick(min - 1);
        assertEquals(veins, veins(w));
        w.tick(max - min + 21);
        assertEquals(0, veins(w));
    }
}
