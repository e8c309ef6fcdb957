package com.example.echogolem.warden;

import static org.junit.jupiter.api.Assertions.fail;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.evolution.Evolution;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Set-up shared by the Warden tests. */
final class Wardens {
    private Wardens() {}

    static Warden warden(TestWorld world, double x, double z, boolean evolved) {
        Warden w = world.spawn(EntityType.f_217015_, x, 0, z);
        // The same 1L for every Warden, so runs repeat and plain and evolved ones start alike.
        w.m_217043_().m_188584_(1L);
        if (evolved) Evolution.evolve(w);
        return w;
    }

    static TestMob mob(TestWorld world, double x, double y, double z, double health) {
        return sturdy(world.spawn(TestMob.TYPE, x, y, z), health);
    }

    /** Raises the max health, so that a hit shows its full amount. */
    static <T extends LivingEntity> T sturdy(T e, double health) {
        // The max goes first, because health set above the old max would be cut down to it.
        e.m_21051_(Attributes.f_22276_).m_22100_(health);
        e.m_21153_((float) health);
        return e;
    }

    /** The leap and the cannon plant the Warden: no movement speed while they run. */
    static boolean rooted(Warden w) {
        return w.m_21133_(Attributes.f_22279_) == 0.0;
    }

    /**
     * Returns the tick, counted from 1, at which done first held.
     */
    static int tickUntil(TestWorld world, BooleanSupplier done, int max) {
        for (int i = 1; i <= max; i++) {
            world.tick(1);
            if (done.getAsBoolean()) return i;
        }
        // fail throws, and its generic return only lets it stand as the int result.
        return fail("not reached in " + max + " ticks");
    }

    static int count(TestWorld world, BlockPos a, BlockPos b, Predicate<BlockState> test) {
        int n = 0;
        // Both corners are inclusive.
        for (BlockPos p : BlockPos.m_121940_(a, b)) if (test.test(world.level.m_8055_(p))) n++;
        return n;
    }

    /** Whether a Warden with a target the distance away roots itself in time; a stone wall may stand at a place. */
    static boolean roots(boolean evolved, double distance, BlockPos wall, int ticks) {
        TestWorld world = new TestWorld();
        // Warden and target stand at -distance/2 and +distance/2 on x, so they are the distance
        // apart. The target's 1000 health outlasts any hit.
        Warden w = warden(world, -distance / 2, 0, evolved);
        w.m_6710_(mob(world, distance / 2, 0, 0, 1000));
        // The wall fills y to y+4 and z -2 to 2 at the given x.
        if (wall != null) world.fill(wall.m_123341_(), wall.m_123342_(), -2, wall.m_123341_(), wall.m_123342_() + 4, 2, Blocks.f_50069_);
        for (int i = 0; i < ticks; i++) {
            world.tick(1);
            // Stops at the first rooted tick, whichever attack caused it.
            if (rooted(w)) return true;
        }
        return false;
    }
}
