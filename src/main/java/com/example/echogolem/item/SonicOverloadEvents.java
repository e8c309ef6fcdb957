/*
 * Gives players who wear all four Infected Iron pieces a charge-and-release bonus on the server
 * side. Each qualifying melee hit the player takes adds one to a counter in the player's
 * persistent data, with a rising note and a particle burst as feedback. The fifth hit resets the
 * counter, and release damages and pushes living entities within RADIUS of the wearer. The class
 * holds no state of its own; the counter lives only in the player's data.
 */
package com.example.echogolem.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Set bonus: every 5th melee hit taken by a player wearing the full Infected Iron
 * armor set releases a sonic pulse that damages and knocks back everything around
 * the player.
 */
@Mod.EventBusSubscriber(modid = "echogolem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SonicOverloadEvents {

    /**
     * Differs from the Red Sculk key, so the two set counters never share a value.
     */
    private static final String TAG = "echogolem_overload";
    /**
     * Hits one to four only charge; the fifth releases.
     */
    private static final int HITS_REQUIRED = 5;
    /**
     * Serves both as the amount the search box is inflated and, squared (16), as the distance
     * cutoff.
     */
    private static final double RADIUS = 4.0;
    private static final float DAMAGE = 6.0F;
    private static final double KNOCKBACK = 1.6;

    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /** Full Infected Iron set worn. */
    public static boolean hasFullSet(LivingEntity entity) {
        // Any empty slot or armor of another material returns false at once.
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armor)
                    || armor.m_40401_() != InfectedIronArmorMaterial.INSTANCE) {
                return false;
            }
        }
        return true;
    }

    /** Melee only — matching the Red Sculk set's rule. */
    private static boolean isMelee(DamageSource source) {
        return source.m_7640_() instanceof LivingEntity
                && (source.m_276093_(DamageTypes.f_268566_)
                || source.m_276093_(DamageTypes.f_268464_)
                || source.m_276093_(DamageTypes.f_268511_));
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Players only; the cheap checks run before the armor scan, and a hit that fails them
        // leaves the stored counter untouched.
        if (!(event.getEntity() instanceof Player player)
                || player.m_9236_().f_46443_
                || !isMelee(event.getSource())
                || !hasFullSet(player)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        // Example: a stored 3 becomes charge 4, still below 5, so 4 is stored, the note plays at
        // pitch 0.7 + 0.15 × 4 = 1.3, and 8 particles are spawned.
        int charge = data.m_128451_(TAG) + 1;
        ServerLevel level = (ServerLevel) player.m_9236_();

        if (charge < HITS_REQUIRED) {
            data.m_128405_(TAG, charge);
            // Charge cue: a rising note per hit and a particle burst that grows with the charge.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144212_,
                    SoundSource.PLAYERS, 0.8f, 0.7f + 0.15f * charge);
            level.m_8767_(ParticleTypes.f_235900_,
                    player.m_20185_(), player.m_20227_(0.6), player.m_20189_(),
                    charge * 2, 0.3, 0.4, 0.3, 0.02);
        } else {
            // The reset happens before release, so the next hit starts a new cycle of five.
            data.m_128405_(TAG, 0);
            release(level, player);
        }
    }

    private static void release(ServerLevel level, Player player) {
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_,
                SoundSource.PLAYERS, 1.5f, 1.4f);
        level.m_8767_(ParticleTypes.f_235902_,
                player.m_20185_(), player.m_20227_(0.5), player.m_20189_(), 1, 0, 0, 0, 0);

        // A ring of particles around the player, each flying outward (count 0 = velocity mode).
        for (int i = 0; i < 24; i++) {
            // Places 24 points 15 degrees apart on a circle of radius 1.2; each gets the direction
            // (cos, 0.05, sin) with 0.35 as its speed.
            double ang = i * Math.PI * 2 / 24;
            level.m_8767_(ParticleTypes.f_235898_,
                    player.m_20185_() + Math.cos(ang) * 1.2, player.m_20227_(0.3),
                    player.m_20189_() + Math.sin(ang) * 1.2,
                    0, Math.cos(ang), 0.05, Math.sin(ang), 0.35);
        }

        AABB area = player.m_20191_().m_82400_(RADIUS);
        // Skips the wearer, entities for which m_7307_ passes, armor stands with m_31677_ set, and
        // anything beyond 4 blocks, since the box alone would still include its corners.
        for (LivingEntity target : level.m_45976_(LivingEntity.class, area)) {
            if (target == player
                    || player.m_7307_(target)
                    || (target instanceof ArmorStand stand && stand.m_31677_())
                    || target.m_20280_(player) > RADIUS * RADIUS) {
                continue;
            }

            // The wearer is both the direct and the causing entity of the damage.
            target.m_6469_(level.m_269111_().m_269104_(player, player), DAMAGE);

            // Horizontal shove scaled by knockback resistance.
            Vec3 away = target.m_20182_().m_82546_(player.m_20182_());
            // Gives a horizontal push of 1.6 × (1 − knockback resistance): resistance 0.25 gives
            // 1.2 and full resistance gives 0, with 0.4 passed as the vertical component.
            Vec3 push = new Vec3(away.f_82479_, 0, away.f_82481_).m_82541_()
                    .m_82490_(KNOCKBACK * (1.0 - target.m_21133_(Attributes.f_22278_)));
            target.m_5997_(push.f_82479_, 0.4, push.f_82481_);
            target.f_19864_ = true;
        }
    }
}
