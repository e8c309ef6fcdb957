/*
 * Tests the Crimson Sculk Light in both forms. The placed block acts on a schedule and only when a
 * player is near: the test spawns an evolved and a plain test mob, two still iron crabs and a
 * still golem around it, brings a player in late, and checks what a single pulse did to each. Held
 * in the off hand, it must put a lantern light at the holder's eye height where that space is
 * free, and leave none anywhere once it is put away.
 */
package com.example.echogolem.blocks;

import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;
import com.example.echogolem.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The Crimson Sculk Light, placed as a block and held as a lantern. */
class CrimsonSculkLightTest {
    /**
     * Each test gets its own world with the default seed.
     */
    private final TestWorld world = new TestWorld();

    /** Without AI, so that it stays where it is put and fights nobody. */
    private <T extends Mob> T still(EntityType<T> type, double x, double z) {
        T mob = world.spawn(type, x, 0, z);
        mob.m_21557_(true);
        return mob;
    }

    @Test
    void everyTwentyTicksWithAPlayerNearTheLightPurifiesEvolvedMobsAndBurnsSculkCreatures() {
        world.fill(0, 0, 0, 0, 0, 0, ModBlocks.CRIMSON_SCULK_LIGHT.get());
        TestMob evolved = world.spawn(TestMob.TYPE, 3.5, 0, 0.5);
        evolved.m_7292_(new MobEffectInstance(ModEffects.EVOLVED.get(), 1000, 0));
        TestMob plain = world.spawn(TestMob.TYPE, -3.5, 0, 0.5);
        IronCrabSculkEntity crab = still(ModEntities.IRON_CRAB_SCULK.get(), 0.5, 3.5);
        // From the light's centre at (0.5, 0.5) it is 6 blocks off on each axis, sqrt(72) ≈ 8.49,
        // and must stay unhurt.
        IronCrabSculkEntity corner = still(ModEntities.IRON_CRAB_SCULK.get(), 6.5, 6.5); // 8.5 blocks away
        EchoGolemEntity golem = still(ModEntities.ECHO_GOLEM.get(), 0.5, -3.5);
        world.tick(20);
        // At 20 blocks out on z this player counts as near; it arrives only after the light's
        // first check at tick 20 found nobody.
        world.player(0.5, 0, 20.5);
        // With nobody near, the light looked again 40 ticks after the first time.
        world.tick(39);
        // Still at full health at tick 59, so nothing acted between the first check and the next
        // one.
        assertEquals(40.0F, crab.m_21223_());
        world.tick(1);
        // The evolved mob loses the effect but keeps full health, since a TestMob is no sculk
        // creature; the plain one is left alone.
        assertFalse(evolved.m_21023_(ModEffects.EVOLVED.get()));
        assertEquals(20.0F, evolved.m_21223_());
        assertEquals(20.0F, plain.m_21223_());
        assertEquals(39.0F, crab.m_21223_(), "1% of 40 is raised to 1");
        assertEquals(40.0F, corner.m_21223_());
        // 200 less 1% of 200 is 198, with no rounding needed, unlike the crab's 0.4.
        assertEquals(198.0F, golem.m_21223_());
    }

    private Block at(int x, int y) {
        return world.level.m_8055_(new BlockPos(x, y, 0)).m_60734_();
    }

    @Test
    void aHeldLanternLightsTheAirAtTheHoldersEyesUntilItIsPutAway() {
        // Stone at y = 1 fills the first spot's eye height, so no light may replace it there.
        world.fill(0, 1, 0, 0, 1, 0, Blocks.f_50069_);
        ServerPlayer player = world.player(0.5, 0, 0.5);
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.CRIMSON_SCULK_LIGHT.get()));
        world.tick(5);
        assertEquals(Blocks.f_50069_, at(0, 1));
        // At x = 5 the eye-height block is free, so the light must appear there within five ticks.
        player.m_6034_(5.5, 0, 0.5);
        world.tick(5);
        assertEquals(ModBlocks.LANTERN_LIGHT.get(), at(5, 1));
        // An empty stack in the off hand means the lantern is put away.
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        world.tick(5);
        // Scans every stored block in the level, so a light left at either spot, or anywhere else,
        // fails the test.
        assertFalse(world.level.blocks().values().stream().anyMatch(s -> s.m_60713_(ModBlocks.LANTERN_LIGHT.get())));
    }
}
