// Stand-in for net.minecraft.world.damagesource.DamageSources: makes the damage sources a level hands out.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Each call builds a new source. The game hands out one shared instance each for magic, generic
 * and fall damage, so identity checks that hold in the game fail here.
 */
public class DamageSources {
    public DamageSource m_269425_() { return new DamageSource(DamageTypes.f_268515_, null, null); }

    public DamageSource m_269341_() { return new DamageSource(DamageTypes.f_268433_, null, null); }

    public DamageSource m_268989_() { return new DamageSource(DamageTypes.f_268671_, null, null); }

    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.f_268566_, mob, mob); }

    public DamageSource m_269075_(Player player) { return new DamageSource(DamageTypes.f_268464_, player, player); }

    public DamageSource m_269285_(Entity source) { return new DamageSource(DamageTypes.f_268531_, source, source); }

    public DamageSource m_269104_(Entity direct, @Nullable Entity cause) { return new DamageSource(DamageTypes.f_268530_, direct, cause); }
}
