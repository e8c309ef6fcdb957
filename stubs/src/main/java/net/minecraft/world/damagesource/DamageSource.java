// Stand-in for net.minecraft.world.damagesource.DamageSource: a damage kind with its direct and causing entities.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    @Nullable
    private final Entity direct;
    @Nullable
    private final Entity causing;

    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    /** The entity held responsible, such as the shooter of a projectile. */
    @Nullable
    public Entity m_7639_() { return causing; }

    /** The entity that touched the victim, such as the projectile itself. */
    @Nullable
    public Entity m_7640_() { return direct; }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type == key; }

    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(type); }

    public ResourceKey<DamageType> typeKey() { return type; }

    @Override
    public String toString() { return "DamageSource(" + type.m_135782_() + ")"; }
}
