/*
 * Tests the two armor sets on a player held in a shaft, with a TestMob as the attacker. The full
 * red sculk netherite set refuses radiation and MobEffects.f_216964_ and clears radiation already
 * applied. On the fourth melee hit it takes, it hurts, pushes and applies MobEffects.f_19597_ to a
 * nearby mob. The infected iron set does the same on the fifth hit, reaching four blocks. JUnit
 * builds fresh fields for each test, so worn pieces and hit counts start over.
 */
package com.example.echogolem.items;

import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModItems;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class ArmorSetTest {
    /**
     * Both lists hold helmet, chestplate, leggings and boots in that order, so subList(0, 3)
     * leaves the boots out.
     */
    private static final List<RegistryObject<Item>> RED = List.of(ModItems.RED_SCULK_NETHERITE_HELMET,
            ModItems.RED_SCULK_NETHERITE_CHESTPLATE, ModItems.RED_SCULK_NETHERITE_LEGGINGS, ModItems.RED_SCULK_NETHERITE_BOOTS);
    private static final List<RegistryObject<Item>> INFECTED = List.of(ModItems.INFECTED_IRON_HELMET,
            ModItems.INFECTED_IRON_CHESTPLATE, ModItems.INFECTED_IRON_LEGGINGS, ModItems.INFECTED_IRON_BOOTS);

    // A wearer standing in a one-block shaft, so the hits' knockback does not move them.
    private final TestWorld w = new TestWorld().fill(-1, 0, -1, 1, 1, 1, Blocks.f_50069_).fill(0, 0, 0, 0, 1, 0, Blocks.f_50016_);
    private final ServerPlayer p = w.player(0.5, 0, 0.5);
    /**
     * The attacker stands two blocks along +x from the wearer, on the side opposite the mobs the
     * red set tests place at x -2.5.
     */
    private final TestMob attacker = w.spawn(TestMob.TYPE, 2.5, 0, 0.5);

    /**
     * Puts each piece in the slot its ArmorItem names and replaces what was there, so wearing the
     * full list after a partial one completes the set.
     */
    private void wear(List<RegistryObject<Item>> pieces) {
        for (var piece : pieces) p.m_8061_(((ArmorItem) piece.get()).m_40402_(), new ItemStack(piece.get()));
    }

    /** Melee hits from the attacker, each after the last one's invulnerability has run out. */
    private void melee(int hits) {
        for (int i = 0; i < hits; i++) {
            // Eleven ticks let the previous hit's invulnerability run out; the assertTrue then
            // fails the test if the damage call reports the hit as refused.
            w.tick(11);
            assertTrue(p.m_6469_(p.m_269291_().m_269333_(attacker), 1.0F));
        }
    }

    @Test
    void redSculkSetBlocksRadiationAndDarknessAndPulsesOnTheFourthMeleeHit() {
        wear(RED);
        // m_7292_ returns false when the worn set refuses the effect.
        assertFalse(p.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 200)));
        assertFalse(p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200)));
        TestMob other = w.spawn(TestMob.TYPE, -2.5, 0, 0.5);
        float full = other.m_21223_();

        melee(3);
        assertEquals(full, other.m_21223_());
        melee(1);
        // The fourth hit sets off the pulse: 5 damage to the mob at x -2.5, a push toward -x, and
        // MobEffects.f_19597_ at amplifier 1 for 100 ticks.
        assertEquals(full - 5.0F, other.m_21223_());
        assertTrue(other.m_20184_().f_82479_ < 0.0, "pushed away from the wearer");
        MobEffectInstance slow = other.m_21124_(MobEffects.f_19597_);
        assertEquals(1, slow.m_19564_());
        assertEquals(100, slow.m_19557_());
    }

    @Test
    void redSculkSetPurgesEarlierEffectsAndCountsOnlyMeleeHitsWhileWholeSetIsWorn() {
        wear(RED.subList(0, 3));
        assertTrue(p.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 600)), "three pieces give no immunity");
        TestMob other = w.spawn(TestMob.TYPE, -2.5, 0, 0.5);
        float full = other.m_21223_();
        // Four melee hits with only three pieces worn. Had they counted, the count would reach
        // four before the final hit and the pulse would fire early.
        melee(4);
        assertEquals(full, other.m_21223_(), "hits without the whole set do not count");

        wear(RED);
        // Radiation applied while the set was incomplete must be removed within 10 ticks of
        // completing the set.
        w.tick(10);
        assertFalse(p.m_21023_(ModEffects.RADIATION.get()), "purged once the set is worn");
        melee(3);
        w.tick(11);
        // The source from m_269425_() is not the attacker's melee. Had this hit counted, it would
        // be the fourth and would set off the pulse here.
        p.m_6469_(p.m_269291_().m_269425_(), 1.0F);
        assertEquals(full, other.m_21223_(), "a hit that is no melee does not count");
        melee(1);
        assertEquals(full - 5.0F, other.m_21223_());
    }

    @Test
    void infectedIronSetPulsesOnTheFifthMeleeHitWithinFourBlocks() {
        wear(INFECTED);
        TestMob other = w.spawn(TestMob.TYPE, 0.5, 0, 3.5);
        // The corner mob is 3.5 blocks off on both x and z. That is inside a box reaching 4 blocks
        // each way but about 4.95 blocks away in a straight line, so only a distance check spares
        // it.
        TestMob corner = w.spawn(TestMob.TYPE, -3, 0, -3);
        float full = other.m_21223_();

        melee(4);
        assertEquals(full, other.m_21223_());
        melee(1);
        assertEquals(full - 6.0F, other.m_21223_());
        assertTrue(other.m_20184_().f_82481_ > 0.0, "pushed away from the wearer");
        assertEquals(full, corner.m_21223_(), "the pulse reaches 4 blocks, not the corners of its box");
    }
}
