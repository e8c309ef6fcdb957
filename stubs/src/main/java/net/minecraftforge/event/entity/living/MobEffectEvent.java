// Stand-in for net.minecraftforge.event.entity.living.MobEffectEvent: effects being applied, added and running out.
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Forge also has a cancelable Remove subclass, which this stub lacks.
 */
public class MobEffectEvent extends LivingEvent {
    @Nullable
    protected final MobEffectInstance effectInstance;

    public MobEffectEvent(LivingEntity entity, @Nullable MobEffectInstance effectInstance) {
        super(entity);
        this.effectInstance = effectInstance;
    }

    @Nullable
    public MobEffectInstance getEffectInstance() { return effectInstance; }

    /** Whether the effect may be applied: DENY refuses it, ALLOW forces it, DEFAULT leaves it to the entity. */
    public static class Applicable extends MobEffectEvent {
        public Applicable(LivingEntity entity, MobEffectInstance effectInstance) { super(entity, effectInstance); }

        @Override
        public boolean hasResult() { return true; }
    }

    public static class Added extends MobEffectEvent {
        /**
         * Stored but given no getter here, unlike Forge, whose Added event offers
         * getOldEffectInstance() for the effect being replaced.
         */
        @Nullable
        private final MobEffectInstance oldEffectInstance;
        @Nullable
        private final Entity source;

        public Added(LivingEntity entity, @Nullable MobEffectInstance old, MobEffectInstance added, @Nullable Entity source) {
            super(entity, added);
            this.oldEffectInstance = old;
            this.source = source;
        }

        @Nullable
        public Entity getEffectSource() { return source; }
    }

    public static class Expired extends MobEffectEvent {
        public Expired(LivingEntity entity, MobEffectInstance effectInstance) { super(entity, effectInstance); }
    }
}
