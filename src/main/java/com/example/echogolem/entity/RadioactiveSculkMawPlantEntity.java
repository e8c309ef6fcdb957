/*
 * Marks this sculk maw plant variant as radioactive by making isRadioactive return true;
 * everything else comes from SculkMawPlantEntity.
 */
package com.example.echogolem.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Radioaktiv variant av sculk-gapväxten. */
public class RadioactiveSculkMawPlantEntity extends SculkMawPlantEntity {

    public RadioactiveSculkMawPlantEntity(EntityType<? extends SculkMawPlantEntity> type,
                                          Level level) {
        super(type, level);
    }

    @Override
    public boolean isRadioactive() {
        return true;
    }
}
