/*
 * Measures the sonic mace's smash bonus through single hits by a player with a set fall distance.
 * The bonus needs more than 1.5 blocks fallen and is withheld on the hit that breaks the mace. It
 * adds 4 per block for the first three blocks, 2 per block up to eight, and 1 per block after
 * that.
 */
package com.example.echogolem.items;

import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.item.SonicMaceItem;
import com.example.echogolem.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class SonicMaceTest {

    /** The damage one mace hit deals to a fresh mob, by a player who has fallen the distance. */
    private static float hit(float fallen, int maceDamage) {
        TestWorld w = new TestWorld();
        ServerPlayer p = w.player(0, 0, 0);
        ItemStack mace = new ItemStack(ModItems.SONIC_MACE.get());
        // Sets the mace's damage before the hit. A value of 499 leaves it one hit from breaking,
        // since the checks below expect the next point to empty the stack.
        mace.m_41721_(maceDamage);
        p.m_21008_(InteractionHand.MAIN_HAND, mace);
        // Sets the fall distance field directly instead of dropping the player.
        p.f_19789_ = fallen;
        TestMob mob = w.spawn(TestMob.TYPE, 0, 0, 2);
        // 100 max health and 100 health keep even the 25-point hit well short of killing the mob,
        // so the difference read back is the full damage.
        mob.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        mob.m_21153_(100.0F);
        p.m_5706_(mob);
        if (maceDamage < 499) assertEquals(maceDamage + 1, mace.m_41773_(), "a hit costs one durability");
        else assertTrue(mace.m_41619_(), "the last hit breaks it");
        return mob.m_21233_() - mob.m_21223_();
    }

    @Test
    void aPlayerFallenFiveBlocksSmashesForTheBonusUnlessStandingOrTheMaceIsAboutToBreak() {
        assertEquals(1.0F + 16.0F, hit(5.0F, 0), "attack damage 1 + 4*3 + 2*2");
        assertEquals(1.0F, hit(0.0F, 0));
        assertEquals(1.0F, hit(5.0F, 499), "one hit from breaking");
    }

    @Test
    void theSmashStartsPastABlockAndAHalfStopsOnlyAtTheLastHitAndGainsOnePerBlockPastEight() {
        assertEquals(17.0F, hit(5.0F, 498));
        assertEquals(1.0F, hit(1.5F, 0));
        // At 10 blocks the bonus is 3 × 4 + 5 × 2 + 2 × 1 = 24, which with attack damage 1 makes
        // 25.
        assertEquals(1.0F + 12.0F + 10.0F + 2.0F, hit(10.0F, 0));
    }
}
