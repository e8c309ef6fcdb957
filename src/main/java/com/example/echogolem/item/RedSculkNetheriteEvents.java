/*
 * Gives players who wear all four Red Sculk Netherite pieces two server-side set bonuses.
 * RADIATION and MobEffects.f_216964_ are denied when they would be applied, and onLivingTick
 * removes them if they are already present. Each qualifying melee hit the player takes raises a
 * counter in the player's persistent data. On the fourth hit the counter resets, and release
 * damages, pushes and affects nearby living entities and queues a PulseFx. onServerTick then
 * animates each queued pulse through drawFrame and polygon, and the static ACTIVE_FX list is the
 * only state that release and the tick handler share.
 */
package com.example.echogolem.item;

import com.example.echogolem.registry.ModEffects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Set bonus: immunity + pulse polygon AOE.
 *  - Full set ⇒ RADIATION and darkness are denied before they're applied.
 *  - Any of them that slipped in earlier is purged every 10 ticks.
 *  - 4 melee hits taken ⇒ expanding red ring pulse around the wearer.
 */
@Mod.EventBusSubscriber(modid = "echogolem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RedSculkNetheriteEvents {

    /**
     * Key of the hit counter in the player's persistent data; the stored value carries over
     * between hits and is set back to 0 on each release.
     */
    private static final String TAG = "echogolem_red_pulse";
    /**
     * Hits one to three only charge; the fourth qualifying hit releases the pulse.
     */
    private static final int HITS_REQUIRED = 4;
    /**
     * Used three ways: to inflate the search box, as the squared-distance cutoff (4.5 squared is
     * 20.25), and as the final ring radius in drawFrame, so changing it resizes the damage area
     * and the visuals together.
     */
    private static final double RADIUS = 4.5;
    private static final float PULSE_DAMAGE = 5.0F;
    private static final double PULSE_KNOCKBACK = 0.9;
    /**
     * Duration in ticks of the effect put on each pulse target, which is five seconds at the
     * standard 20 ticks per second.
     */
    private static final int SLOW_TICKS = 100;
    private static final int SLOW_AMPLIFIER = 1;

    // Red palette for the pulse VFX.
    private static final DustParticleOptions RED = new DustParticleOptions(new Vector3f(1.0f, 0.10f, 0.10f), 1.6f);
    /**
     * Dust options take an RGB vector in the range 0 to 1 and a particle scale; the three presets
     * differ in hue and in size (1.6, 1.3 and 1.0).
     */
    private static final DustParticleOptions CRIMSON = new DustParticleOptions(new Vector3f(0.75f, 0.02f, 0.12f), 1.3f);
    private static final DustParticleOptions HOT = new DustParticleOptions(new Vector3f(1.0f, 0.55f, 0.45f), 1.0f);

    /**
     * drawFrame divides by FX_TICKS - 1, so this must stay above 1; with 10, frames are drawn for
     * ages 0 through 9.
     */
    private static final int FX_TICKS = 10;  // pulse lifespan in ticks
    /**
     * Release adds pulses to this list and onServerTick drains it; it is static, so it holds
     * pulses from every level and player at once.
     */
    private static final List<PulseFx> ACTIVE_FX = new ArrayList<>();

    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /** Full set worn — shared by the immunity and the pulse. */
    public static boolean hasFullSet(LivingEntity entity) {
        // Stops at the first slot whose item is not an ArmorItem of
        // RedSculkNetheriteArmorMaterial.INSTANCE, so one empty or foreign slot breaks the set.
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armor)
                    || armor.m_40401_() != RedSculkNetheriteArmorMaterial.INSTANCE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Immune effects: RADIATION and darkness. Denied at the applicable event so they
     * never register.
     */
    private static boolean isImmune(MobEffect effect) {
        // onLivingTick names the same two effects directly instead of calling this, so an effect
        // added here must also be added there.
        return effect == ModEffects.RADIATION.get() || effect == MobEffects.f_216964_;
    }

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (isImmune(event.getEffectInstance().m_19544_()) && hasFullSet(event.getEntity())) {
            // Denying at the Applicable stage keeps the effect from being added at all; entities
            // without the full set leave the event's result unchanged.
            event.setResult(Event.Result.DENY);
        }
    }

    /** Strip any immune effect applied before the set was worn (every 10 ticks). */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Only players are purged, and only when the tick counter is a multiple of 10, so the
        // armor scan runs on one tick in ten per player.
        if (!(event.getEntity() instanceof Player player)
                || player.m_9236_().f_46443_
                || (player.f_19797_ % 10) != 0) {
            return;
        }
        // Both effects are removed as soon as either one is present, and only while the full set
        // is worn, so taking a piece off lets new applications through again.
        if ((player.m_21023_(ModEffects.RADIATION.get()) || player.m_21023_(MobEffects.f_216964_))
                && hasFullSet(player)) {
            player.m_21195_(ModEffects.RADIATION.get());
            player.m_21195_(MobEffects.f_216964_);
        }
    }

    /**
     * Counts a hit as melee only when the source's direct entity is living and the source is one
     * of three damage types; SonicOverloadEvents repeats the same test.
     */
    private static boolean isMelee(DamageSource source) {
        return source.m_7640_() instanceof LivingEntity
                && (source.m_276093_(DamageTypes.f_268566_)
                || source.m_276093_(DamageTypes.f_268464_)
                || source.m_276093_(DamageTypes.f_268511_));
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)
                || player.m_9236_().f_46443_
                || !isMelee(event.getSource())) return;
        // Hits taken without the full set leave the stored counter unchanged rather than resetting
        // it.
        if (!hasFullSet(player)) return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        CompoundTag data = player.getPersistentData();
        // Example: a stored 2 becomes charge 3, which is below 4, so 3 is stored back, the note
        // plays at pitch 0.6 + 0.15 × 3 = 1.05, and a five-sided polygon is drawn.
        int charge = data.m_128451_(TAG) + 1;

        if (charge < HITS_REQUIRED) {
            data.m_128405_(TAG, charge);
            // The charge polygon has charge + 2 sides (3, 4 and 5 for hits one to three), a radius
            // of 0.9 and six dots per edge, and it is rotated by game time × 0.15, so successive
            // hits show different orientations.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144212_,
                    SoundSource.PLAYERS, 0.8f, 0.6f + 0.15f * charge);
            // Small spinning polygon that gains a side per hit.
            polygon(level, player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(),
                    0.9, charge + 2, level.m_46467_() * 0.15, 6, RED);
        } else {
            // The counter is cleared before release, so the next hit starts a new cycle of four.
            data.m_128405_(TAG, 0);
            release(level, player);
        }
    }

    /**
     * Plays two sounds and queues the visual pulse at the wearer's position, then hits each living
     * entity that lies inside both the inflated bounding box and the RADIUS sphere.
     */
    private static void release(ServerLevel level, Player player) {
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_,
                SoundSource.PLAYERS, 1.2f, 1.9f);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215778_,
                SoundSource.PLAYERS, 1.4f, 0.7f);
        // The pulse center is captured once here, so the animation stays at this spot even if the
        // wearer moves.
        ACTIVE_FX.add(new PulseFx(level, player.m_20182_()));

        AABB area = player.m_20191_().m_82400_(RADIUS);
        for (LivingEntity target : level.m_45976_(LivingEntity.class, area)) {
            // Skips the wearer, entities that fail m_6084_, and entities for which the wearer's
            // m_7307_ check passes.
            if (target == player || !target.m_6084_() || player.m_7307_(target)) continue;
            // Armor stands are skipped only when m_31677_ is true; other armor stands can be hit.
            if (target instanceof ArmorStand stand && stand.m_31677_()) continue;
            // Tamable animals for which m_21830_ holds against the wearer are spared.
            if (target instanceof TamableAnimal pet && pet.m_21830_(player)) continue;
            // The box query returns a cube, so this check trims its corners down to a sphere: a
            // target at squared distance 25 is skipped because 25 > 20.25.
            if (target.m_20280_(player) > RADIUS * RADIUS) continue;

            // The damage source uses the wearer as both the direct and the causing entity.
            target.m_6469_(level.m_269111_().m_269104_(player, player), PULSE_DAMAGE);

            Vec3 away = target.m_20182_().m_82546_(player.m_20182_());
            // The push is horizontal only, normalized and scaled by 0.9 × (1 − knockback
            // resistance), so a target with resistance 0.5 is pushed 0.45 sideways; 0.3 is passed
            // as the vertical component.
            Vec3 push = new Vec3(away.f_82479_, 0, away.f_82481_).m_82541_()
                    .m_82490_(PULSE_KNOCKBACK * (1.0 - target.m_21133_(Attributes.f_22278_)));
            target.m_5997_(push.f_82479_, 0.3, push.f_82481_);
            target.f_19864_ = true;

            // Applies effect f_19597_ for SLOW_TICKS at SLOW_AMPLIFIER, with the wearer as the
            // source.
            target.m_147207_(new MobEffectInstance(MobEffects.f_19597_,
                    SLOW_TICKS, SLOW_AMPLIFIER), player);
            // Spawns ten RED dust particles on each struck target, spread 0.3, 0.4 and 0.3 around
            // its middle height.
            level.m_8767_(RED, target.m_20185_(), target.m_20227_(0.5), target.m_20189_(),
                    10, 0.3, 0.4, 0.3, 0);
        }
    }

    /** One in-flight pulse: expanding rings + rising helix, animated server-side. */
    private static class PulseFx {
        /**
         * Level and center are fixed at creation; age counts the frames drawn so far and is the
         * only mutable field.
         */
        final ServerLevel level;
        final Vec3 center;
        int age;

        PulseFx(ServerLevel level, Vec3 center) {
            this.level = level;
            this.center = center;
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The END check limits each pulse to one frame per server tick, since the handler is
        // called for more than one phase.
        if (event.phase != TickEvent.Phase.END || ACTIVE_FX.isEmpty()) return;
        Iterator<PulseFx> it = ACTIVE_FX.iterator();
        while (it.hasNext()) {
            PulseFx fx = it.next();
            drawFrame(fx);
            // Age is incremented after drawing, so the first frame uses age 0 and the pulse is
            // removed after the frame with age 9; removal goes through the iterator so the list
            // can change during the loop.
            if (++fx.age >= FX_TICKS) it.remove();
        }
    }

    private static void drawFrame(PulseFx fx) {
        ServerLevel level = fx.level;
        double cx = fx.center.f_82479_, cy = fx.center.f_82480_, cz = fx.center.f_82481_;
        int age = fx.age;
        // t runs from 0 at age 0 to exactly 1 at age FX_TICKS - 1.
        float t = age / (float) (FX_TICKS - 1);
        // The ease-out makes the ring grow fast and then slow: age 3 gives t = 1/3, (1 − t)² ≈
        // 0.444 and wave ≈ 4.5 × 0.556 = 2.5, while age 9 reaches the full 4.5.
        double wave = RADIUS * (1.0 - (1.0 - t) * (1.0 - t)); // ease-out

        // Two expanding rings growing out to the damage radius.
        polygon(level, cx, cy + 0.15, cz, wave, 40, 0.0, 1, RED);
        // The inner ring trails at 82 percent of the outer radius and uses fewer points, 32
        // against 40.
        polygon(level, cx, cy + 0.15, cz, wave * 0.82, 32, 0.0, 1, CRIMSON);

        // Brief burst core.
        if (age <= 7) {
            // The burst core shows only for ages 0 through 7; tri is 0.75 × 4.5 = 3.375 blocks.
            double tri = 0.75 * RADIUS;
            double rot = age * 0.12;
            polygon(level, cx, cy + 0.12, cz, tri, 3, rot, 7, RED);        // triangle
            // The second triangle is offset by π/3 (60 degrees), so the two form a six-pointed
            // star whose corners are exactly the six angles used by the rising points below.
            polygon(level, cx, cy + 0.12, cz, tri, 3, rot + 1.0471975511965976, 7, RED);
            if (age % 2 == 0) {
                // The core ring appears only on even ages (0, 2, 4 and 6), which makes it flicker.
                polygon(level, cx, cy + 0.12, cz, tri, 30, 0.0, 1, CRIMSON); // core ring
            }
            // Six points at the triangle corners, rising with age.
            for (int k = 0; k < 6; k++) {
                // Each corner point rises 0.4 blocks per frame; at age 7 the RED point is 2.8
                // above the center and its HOT partner sits 0.2 higher.
                double ang = rot + k * Math.PI / 3.0;
                level.m_8767_(HOT, cx + Math.cos(ang) * tri, cy + 0.4 * age + 0.2,
                        cz + Math.sin(ang) * tri, 1, 0, 0, 0, 0);
                level.m_8767_(RED, cx + Math.cos(ang) * tri, cy + 0.4 * age,
                        cz + Math.sin(ang) * tri, 1, 0, 0, 0, 0);
            }
        }

        // Second frame: dotted spokes outward.
        if (age == 1) {
            // Drawn only in the frame with age 1: 12 spokes 30 degrees apart, each with 8 dots
            // from r = 0.506 to 4.05 in alternating RED and CRIMSON, for 96 particles in all.
            for (int k = 0; k < 12; k++) {
                double ang = k * Math.PI / 6.0;
                for (int i = 1; i <= 8; i++) {
                    double r = 4.05 * i / 8.0;
                    level.m_8767_(i % 2 == 0 ? CRIMSON : RED,
                            cx + Math.cos(ang) * r, cy + 0.2, cz + Math.sin(ang) * r,
                            1, 0, 0, 0, 0);
                }
            }
        }

        // Two intertwining strands climbing in a helix.
        for (int strand = 0; strand < 2; strand++) {
            // The two strands sit π apart on a radius of 1.1, turn 0.7 radians and climb 0.22 per
            // frame, so by age 9 they are 2.13 above the center.
            double ang = age * 0.7 + strand * Math.PI;
            level.m_8767_(HOT, cx + Math.cos(ang) * 1.1, cy + 0.15 + age * 0.22,
                    cz + Math.sin(ang) * 1.1, 1, 0, 0, 0, 0);
        }
    }

    /** Dotted regular polygon outline at radius. */
    private static void polygon(ServerLevel level, double cx, double y, double cz,
                                double radius, int sides, double rot, int perEdge,
                                DustParticleOptions dust) {
        // Emits sides × perEdge particles. Each edge is split at fractions k / perEdge, which
        // never reaches 1, so each vertex is drawn once as the start of its edge; a triangle with
        // 7 per edge gives 21 dots, and with perEdge 1 only the vertices appear.
        for (int i = 0; i < sides; i++) {
            double a0 = rot + i * Math.PI * 2.0 / sides;
            double a1 = rot + (i + 1) * Math.PI * 2.0 / sides;
            double x0 = cx + Math.cos(a0) * radius, z0 = cz + Math.sin(a0) * radius;
            double x1 = cx + Math.cos(a1) * radius, z1 = cz + Math.sin(a1) * radius;
            for (int k = 0; k < perEdge; k++) {
                double f = k / (double) perEdge;
                level.m_8767_(dust, x0 + (x1 - x0) * f, y, z0 + (z1 - z0) * f,
                        1, 0, 0, 0, 0);
            }
        }
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // Matches any ArmorItem of the material whatever its slot, and adds the same two red
        // translated lines to each piece.
        if (event.getItemStack().m_41720_() instanceof ArmorItem armor
                && armor.m_40401_() == RedSculkNetheriteArmorMaterial.INSTANCE) {
            event.getToolTip().add(Component.m_237115_("tooltip.echogolem.red_sculk_netherite.immunity")
                    .m_130940_(ChatFormatting.RED));
            event.getToolTip().add(Component.m_237115_("tooltip.echogolem.red_sculk_netherite.pulse")
                    .m_130940_(ChatFormatting.RED));
        }
    }
}
