/*
 * Tests the purified sculk sword's use and its melee bonus. One use strikes mobs ahead of the
 * player, reaching 7.5 blocks but not 9.5, and spares the user's pet. It strips radiation, sculk
 * poison and acoustic instability from the user and swaps radioactive sculk blocks within 6 blocks
 * for plain ones. Each use costs 3 durability and starts a 160-tick wait during which using it
 * does nothing. Melee hits on a sculk creature deal 1.5 times the usual damage.
 */
package com.example.echogolem.items;

import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;
import com.example.echogolem.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;

import org.junit.jupiter.api.Test;

class PurifiedSculkSwordTest {
    private final TestWorld w = new TestWorld();
    private final ServerPlayer p = w.player(0, 0, 0);

    @Test
    void usingTheSwordSlashesAheadCleansesTheUserAndPurifiesSculkOnce() {
        ItemStack sword = new ItemStack(ModItems.PURIFIED_SCULK_SWORD.get());
        p.m_21008_(InteractionHand.MAIN_HAND, sword);
        // These are the three effects the use must strip; each gets 600 ticks so none runs out by
        // itself during the test.
        MobEffect[] sculk = {ModEffects.RADIATION.get(), ModEffects.SCULK_POISON.get(), ModEffects.ACOUSTIC_INSTABILITY.get()};
        for (MobEffect e : sculk) p.m_7292_(new MobEffectInstance(e, 600));
        TestMob near = w.spawn(TestMob.TYPE, 0, 0, 7.5);
        // The mobs stand at z 7.5, -2 and 9.5 on the player's line. The use must hurt only the
        // first, so the strike reaches forward past 7.5 but not to 9.5, and not behind.
        TestMob behind = w.spawn(TestMob.TYPE, 0, 0, -2), beyond = w.spawn(TestMob.TYPE, 0, 0, 9.5);
        IronCrabSculkEntity pet = w.spawn(ModEntities.IRON_CRAB_SCULK.get(), 1, 0, 4);
        pet.m_21828_(p);
        // Sculk, core, sensor, catalyst and vein within 6 blocks, and sculk 7 blocks off.
        BlockPos[] at = {new BlockPos(3, -1, 0), new BlockPos(-3, -1, 0), new BlockPos(0, 0, -3), new BlockPos(4, -1, -4),
                new BlockPos(2, 0, 2), new BlockPos(0, -1, 7)};
        Block[] put = {ModBlocks.RADIOACTIVE_SCULK.get(), ModBlocks.RADIOACTIVE_SCULK_CORE.get(), ModBlocks.RADIOACTIVE_SCULK_SENSOR.get(),
                ModBlocks.RADIOACTIVE_SCULK_CATALYST.get(), ModBlocks.RADIOACTIVE_SCULK_VEIN.get(), ModBlocks.RADIOACTIVE_SCULK.get()};
        for (int i = 0; i < at.length; i++) w.level.m_7731_(at[i], put[i].m_49966_(), 3);
        // The vein is placed again with its DOWN face set, so the check after the use can tell
        // whether the replacement keeps that face.
        w.level.m_7731_(at[4], put[4].m_49966_().m_61124_(MultifaceBlock.m_153933_(Direction.DOWN), true), 3);
        float full = near.m_21223_();

        // Calls the item's use method directly with the level, player and hand, rather than going
        // through the player.
        sword.m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);

        assertEquals(full - 8.0F, near.m_21223_());
        assertEquals(full, behind.m_21223_());
        assertEquals(full, beyond.m_21223_());
        assertEquals(pet.m_21233_(), pet.m_21223_(), "the user's pet is spared");
        for (MobEffect e : sculk) assertFalse(p.m_21023_(e));
        // These are the expected blocks after purifying, index for index with at. The last one,
        // about 7 blocks away, stays the same radioactive sculk, so the radius stops short of
        // that.
        Block[] plain = {Blocks.f_220855_, Blocks.f_220855_, Blocks.f_152500_, Blocks.f_220857_, Blocks.f_220856_, put[5]};
        for (int i = 0; i < at.length; i++) assertSame(plain[i], w.level.m_8055_(at[i]).m_60734_());
        assertTrue(w.level.m_8055_(at[4]).m_61143_(MultifaceBlock.m_153933_(Direction.DOWN)), "the vein keeps its faces");
        // m_41773_() reads the damage taken, which is 3 after one use.
        assertEquals(3, sword.m_41773_());

        // 159 ticks is one short of the wait, so this second use must leave both the effect and
        // the damage as they were. One more tick ends the wait, and the next use costs another 3.
        w.tick(159);
        p.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 600));
        sword.m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);
        assertTrue(p.m_21023_(ModEffects.RADIATION.get()), "on cooldown the sword does nothing");
        assertEquals(3, sword.m_41773_());
        w.tick(1);
        sword.m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);
        assertFalse(p.m_21023_(ModEffects.RADIATION.get()));
        assertEquals(6, sword.m_41773_());
    }

    @Test
    void swordHitsOnSculkCreaturesDealHalfAgainAsMuch() {
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PURIFIED_SCULK_SWORD.get()));
        IronCrabSculkEntity crab = w.spawn(ModEntities.IRON_CRAB_SCULK.get(), 0, 0, 2);
        TestMob mob = w.spawn(TestMob.TYPE, 0, 0, -2);
        p.m_5706_(mob);
        p.m_5706_(crab);
        assertEquals(12.0F, mob.m_21233_() - mob.m_21223_(), "1 attack damage + 7 + the tier's 4");
        // The crab's 18 is the plain mob's 12 multiplied by 1.5.
        assertEquals(18.0F, crab.m_21233_() - crab.m_21223_());
    }
}
