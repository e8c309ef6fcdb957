// Stand-in for net.minecraft.tags.DamageTypeTags: damage kind tags, with their members.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DamageTypeTags {
    /** Damage that gets through invulnerability. */
    public static final TagKey<DamageType> f_268738_ = new TagKey<>(new ResourceLocation("bypasses_invulnerability"));

    static {
        // The game's tag also holds out_of_world damage; here only generic_kill.
        f_268738_.add(DamageTypes.f_286979_);
    }

    private DamageTypeTags() {}

    public static boolean is(ResourceKey<DamageType> type, TagKey<DamageType> tag) { return tag.contains(type); }
}
