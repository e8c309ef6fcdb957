/*
 * Kills a plain and an evolved Warden, each in a fresh world, with a 1000-damage attack credited
 * to a player at x 3. It sums the sizes of all dropped stacks of the radioactive resonant
 * fragment, and the evolved Warden must drop exactly one more than the plain one.
 */
package com.example.echogolem.warden;

import static com.example.echogolem.warden.Wardens.warden;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.echogolem.TestWorld;
import com.example.echogolem.registry.ModItems;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;

import org.junit.jupiter.api.Test;

class EvolvedDropsTest {

    private static int fragmentsDroppedOnDeath(boolean evolved) {
        TestWorld world = new TestWorld();
        Warden w = warden(world, 0, 0, evolved);
        // 1000 is at least twice the 500 health seen in the other Warden tests, so the single hit
        // kills.
        w.m_6469_(world.level.m_269111_().m_269075_(world.player(3, 0, 0)), 1000);
        // The sum counts the stack sizes of matching item entities and ignores every other entity.
        return world.level.entities().stream().mapToInt(e -> e instanceof ItemEntity i
                && i.m_32055_().m_150930_(ModItems.RADIOACTIVE_RESONANT_FRAGMENT.get()) ? i.m_32055_().m_41613_() : 0).sum();
    }

    @Test
    void anEvolvedWardenDropsOneMoreRadioactiveFragment() {
        assertEquals(fragmentsDroppedOnDeath(false) + 1, fragmentsDroppedOnDeath(true));
    }
}
