// Stand-in for net.minecraft.world.entity.AreaEffectCloud: a lingering cloud that gives its effects to living things
// inside its radius every five ticks, then is gone after its duration.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/**
 * Every living thing in range gets a copy of each effect every fifth tick. The game instead keeps
 * a reapplication delay per entity, skips entities not affected by potions, and can shrink or
 * shorten the cloud on each use. The save and load hooks are empty, so no setting persists.
 */
public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float radius = 3.0F;
    private float radiusPerTick;
    private int duration = 600;
    private int waitTime = 20;
    private ParticleOptions particle;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) { super(type, level); }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.f_20476_, level);
        m_6034_(x, y, z);
    }

    public void m_19712_(float radius) { this.radius = radius; }


    public void m_19734_(int duration) { this.duration = duration; }


    public void m_19740_(int waitTime) { this.waitTime = waitTime; }

    public void m_19738_(float perTick) { this.radiusPerTick = perTick; }

    public void m_19724_(ParticleOptions particle) { this.particle = particle; }

    public void m_19716_(MobEffectInstance effect) { effects.add(effect); }

    public List<MobEffectInstance> effects() { return effects; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (f_19797_ >= waitTime + duration) {
            m_146870_();
            return;
        }
        if (f_19797_ < waitTime) return;
        radius += radiusPerTick;
        if (radius < 0.5F) {
            m_146870_();
            return;
        }
        if (f_19797_ % 5 != 0) return;
        for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82377_(radius, 0.5, radius))) {
            double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > radius * radius) continue;
            for (MobEffectInstance inst : effects) e.m_147207_(new MobEffectInstance(inst), this);
        }
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}
}
