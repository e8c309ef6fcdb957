package com.example.echogolem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;

/** A plain hostile mob that is no sculk creature: the victim the tests set against the mod's sculk. */
public class TestMob extends Monster {
    /**
     * A 0.6 by 1.95 block hitbox, the size of a player.
     */
    public static final EntityType<TestMob> TYPE = EntityType.Builder.<TestMob>m_20704_(TestMob::new, MobCategory.MONSTER)
            .m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_("test_mob");

    static {
        // Runs when the class loads, before any test can use TYPE, so spawned test mobs get the
        // monster attributes.
        new EntityAttributeCreationEvent().put(TYPE, Monster.m_33035_().m_22265_());
    }

    public TestMob(EntityType<? extends TestMob> type, Level level) {
        super(type, level);
    }
}
