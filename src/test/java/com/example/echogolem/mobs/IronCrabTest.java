/*
 * Tests the iron crab's hiding, taming, healing, sitting and clamping against one ServerPlayer p
 * made with the world. The use helper puts a stack in p's main hand, makes p interact with the
 * crab, and returns the stack so a test can count what was used up. The tamed helper wraps one use
 * of raw iron in sneaking on and sneaking off, because taming needs a sneaking player.
 */
package com.example.echogolem.mobs;

import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class IronCrabTest {
    private final TestWorld w = new TestWorld();
    /**
     * Fields start in the order they are written, so w exists before p is made in it.
     */
    private final ServerPlayer p = w.player(0, 0, 0);

    private IronCrabSculkEntity crab(double x, double z) {
        var c = w.spawn(ModEntities.IRON_CRAB_SCULK.get(), x, 0, z);
        c.m_217043_().m_188584_(3);
        return c;
    }

    /** The player uses the stack (count 0: an empty hand) on the crab. */
    private ItemStack use(IronCrabSculkEntity crab, Item item, int count) {
        // For a count of 0 the item argument is ignored and the hand holds ItemStack.f_41583_.
        var stack = count == 0 ? ItemStack.f_41583_ : new ItemStack(item, count);
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        p.m_36157_(crab, InteractionHand.MAIN_HAND);
        return stack;
    }

    private IronCrabSculkEntity tamed(double x, double z) {
        var c = crab(x, z);
        p.m_20260_(true);
        use(c, Items.f_151050_, 1);
        p.m_20260_(false);
        return c;
    }

    @Test
    void itHidesFromANearPlayerWhoIsNotSneaking() {
        // The crab is 2.5 from the player. Twenty sneaking ticks leave it out in the open, and ten
        // ticks after sneaking stops it is hidden.
        var c = crab(2.5, 0);
        p.m_20260_(true);
        w.tick(20);
        assertFalse(c.isHidden());
        p.m_20260_(false);
        w.tick(10);
        assertTrue(c.isHidden());
    }

    @Test
    void aSneakingPlayerTamesItWithRawIronOrAnEchoShard() {
        var first = crab(2, 0);
        var second = crab(-2, 0);
        // Without sneaking, none of the 3 raw iron is used, the crab stays untamed, and the player
        // is first shown the sneak message key.
        var iron = use(first, Items.f_151050_, 3);
        assertFalse(first.m_21824_());
        assertEquals(3, iron.m_41613_());
        assertEquals("message.echogolem.iron_crab.sneak", ((MutableComponent) p.shownMessages.get(0)).key());

        p.m_20260_(true);
        // While the player sneaks, one raw iron out of 3 is used, and a single echo shard is used
        // up completely; both crabs end up owned by p.
        assertEquals(2, use(first, Items.f_151050_, 3).m_41613_());
        assertTrue(use(second, Items.f_220224_, 1).m_41619_());
        assertTrue(first.m_21830_(p));
        assertTrue(second.m_21830_(p));
    }

    @Test
    void onceTameIronHealsItAndAnEmptyHandTogglesSitting() {
        var c = tamed(2, 0);
        c.m_6469_(c.m_269291_().m_269341_(), 15);
        // After 15 damage, one ingot is used and health comes back to 35.
        assertEquals(2, use(c, Items.f_42416_, 3).m_41613_());
        assertEquals(35.0F, c.m_21223_());
        // This second ingot brings the crab to full health, which the next check relies on.
        use(c, Items.f_42416_, 1);
        assertEquals(1, use(c, Items.f_42416_, 1).m_41613_(), "at full health no ingot is used");

        // With a count of 0 the hand is empty, so the item given here does not matter. Each
        // empty-hand use flips sitting, and a crab that sits is hidden after a tick.
        use(c, Items.f_41852_, 0);
        assertTrue(c.m_21827_());
        w.tick(1);
        assertTrue(c.isHidden());
        use(c, Items.f_41852_, 0);
        assertFalse(c.m_21827_());
    }

    @Test
    void itClampsAHostileThatHurtItsOwner() {
        var c = tamed(2, 0);
        var hostile = w.spawn(TestMob.TYPE, 2, 0, 2);
        // One tick passes before the hit, and one more after it, before the crab is clamping and
        // the hostile has CLAMPED for 60 ticks, one already spent.
        w.tick(1);
        hostile.m_7327_(p);
        w.tick(1);
        assertTrue(c.isClamping());
        assertEquals(59, hostile.m_21124_(ModEffects.CLAMPED.get()).m_19557_(), "60, one spent");
    }
}
