// Stand-in for net.minecraft.world.item.SpawnEggItem: an egg with two colours that stands for an entity type.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
    private final int backgroundColor;
    private final int highlightColor;
    @Nullable
    private final EntityType<?> defaultType;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> type, int background, int highlight, Properties properties) {
        super(properties);
        this.defaultType = type;
        this.backgroundColor = background;
        this.highlightColor = highlight;
    }


    /**
     * The tag is ignored here, while the game first reads an entity id from its EntityTag.
     */
    public EntityType<?> m_43228_(@Nullable net.minecraft.nbt.CompoundTag tag) { return defaultType; }
}
