/*
 * Defines a sword whose effects run on the server through the game's item hooks and one Forge
 * event. On a hit, m_7579_ draws a slash mark and red drip particles at the target. While the
 * sword is held, m_6883_ animates drips along the blade and a hexagon rune near the hilt. Using it
 * (m_7203_) runs purifyingSlash, which draws ripples, hurts living entities in a forward cone,
 * removes three mod effects from the player and swaps nearby radioactive sculk blocks for their
 * plain counterparts, then starts a cooldown. The static handler onHurt scales damage against
 * sculk creatures.
 */
package com.example.echogolem.item;

import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * The annotation registers the static onHurt method on the event bus; the instance overrides are
 * reached through the item itself.
 */
@Mod.EventBusSubscriber(modid = "echogolem")
public class PurifiedSculkSwordItem extends SwordItem {

    /**
     * PURPLE, DARK and HOT are shared by slashMark, the hilt rune and the purifying ripples, so
     * changing one recolours all of them.
     */
    private static final DustParticleOptions PURPLE =
            new DustParticleOptions(new Vector3f(0.70f, 0.25f, 1.00f), 1.0f);
    private static final DustParticleOptions DARK =
            new DustParticleOptions(new Vector3f(0.14f, 0.00f, 0.24f), 1.2f);
    private static final DustParticleOptions HOT =
            new DustParticleOptions(new Vector3f(0.95f, 0.78f, 1.00f), 0.9f);
    /** "Blood" drip colours (reds, not purple). */
    private static final DustParticleOptions[] DRIP_REDS = {
            new DustParticleOptions(new Vector3f(0.42f, 0.00f, 0.03f), 1.1f),
            new DustParticleOptions(new Vector3f(0.70f, 0.02f, 0.06f), 1.0f),
            new DustParticleOptions(new Vector3f(0.95f, 0.10f, 0.10f), 0.9f),
            new DustParticleOptions(new Vector3f(1.00f, 0.38f, 0.34f), 0.7f),
    };
    /**
     * This is a block-particle option built from that block's default state, used for the chunkier
     * drops next to the red dust.
     */
    private static final BlockParticleOption DRIP_BLOCK = new BlockParticleOption(
            ParticleTypes.f_123814_, Blocks.f_50330_.m_49966_());

    /**
     * WAVE_RANGE sets the slash end point, the ripple count ((int) 7.0 = 7), the candidate box and
     * the distance cutoff (7 + 1 = 8).
     */
    public static final double WAVE_RANGE = 7.0;
    public static final float WAVE_DAMAGE = 8.0F;
    public static final int WAVE_COOLDOWN = 160;
    public static final int WAVE_DURABILITY = 3;
    /**
     * This is a sphere radius; purifyBlocks compares squared distance to 6 * 6 = 36.
     */
    public static final int PURIFY_RADIUS = 6;
    /**
     * This multiplies damage in onHurt; for example, 8 damage becomes 12.
     */
    public static final float SCULK_BONUS = 1.5F;
    public static final int ATTACK_DAMAGE_BONUS = 7;

    public static final Tier TIER = new Tier() {
        public int m_6609_() { return 1800; }
        public float m_6624_() { return 7.0F; }
        public float m_6631_() { return 4.0F; }
        public int m_6604_() { return 4; }
        public int m_6601_() { return 18; }
        // Repairs take the mod's infected iron ingot.
        public Ingredient m_6282_() {
            return Ingredient.m_43929_(new ItemLike[]{ModItems.INFECTED_IRON_INGOT.get()});
        }
    };

    public PurifiedSculkSwordItem(Item.Properties properties) {
        // The -3.0F is the third constructor argument, passed along with TIER and the damage bonus
        // of 7.
        super(TIER, ATTACK_DAMAGE_BONUS, -3.0F, properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // This returns true for every stack, whatever its state.
        return true;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // On the client, the hit skips every effect and only defers to super.
        if (!(attacker.m_9236_() instanceof ServerLevel sl)) return super.m_7579_(stack, target, attacker);

        slashMark(sl, target, attacker.m_20154_());

        // Drips start at 60% of the target's height; for a height of 1.8 that is 1.08 above its
        // position.
        Vec3 c = target.m_20182_().m_82520_(0, target.m_20206_() * 0.6, 0);
        // Each of the 14 drops picks one of the four reds at random and is offset by up to ±0.35
        // on each axis; the zero count makes the following -0.14 act as a downward motion.
        for (int i = 0; i < 14; i++) {
            sl.m_8767_(DRIP_REDS[sl.f_46441_.m_188503_(DRIP_REDS.length)],
                    c.f_82479_ + (sl.f_46441_.m_188500_() - 0.5) * 0.7,
                    c.f_82480_ + (sl.f_46441_.m_188500_() - 0.5) * 0.7,
                    c.f_82481_ + (sl.f_46441_.m_188500_() - 0.5) * 0.7,
                    0, 0, -0.14, 0, 1.0);
        }
        // Six block particles burst at the same centre, spread by 0.3 on each axis.
        sl.m_8767_(DRIP_BLOCK, c.f_82479_, c.f_82480_, c.f_82481_, 6, 0.3, 0.3, 0.3, 0);
        return super.m_7579_(stack, target, attacker);
    }

    /**
     * The mark sits slightly lower (55% of height) than the drips. All three shapes share the two
     * vectors from GeoFx.basis(look), so they face the attacker's view.
     */
    private static void slashMark(ServerLevel sl, LivingEntity target, Vec3 look) {
        Vec3 c = target.m_20182_().m_82520_(0, target.m_20206_() * 0.55, 0);
        Vec3[] b = GeoFx.basis(look);
        GeoFx.cross(sl, PURPLE, c, b[0], b[1], 1.0, 0.15);
        GeoFx.polygon(sl, DARK, c, b[0], b[1], 6, 0.9, 0.0, 2);
        GeoFx.dot(sl, HOT, c);
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        // Only damage whose m_7640_ is a LivingEntity can get the bonus.
        if (!(event.getSource().m_7640_() instanceof LivingEntity attacker)) return;
        // The bonus needs two things: the attacker's m_21205_ stack holds this sword type, and the
        // victim passes RadiationEffect.isSculkCreature.
        if (attacker.m_21205_().m_41720_() instanceof PurifiedSculkSwordItem
                && RadiationEffect.isSculkCreature(event.getEntity())) {
            event.setAmount(event.getAmount() * SCULK_BONUS);
        }
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // The effects are server-only and need a living holder, since they read its look and arm.
        if (level.f_46443_ || !(level instanceof ServerLevel sl) || !(entity instanceof LivingEntity le)) return;
        // The offhand check compares by identity, so it is true only when this exact stack
        // instance is in m_21206_.
        boolean offhand = le.m_21206_() == stack;
        if (!selected && !offhand) return;

        // Game time gates both effects: drips on even ticks, the rune on every fourth tick. Inside
        // the drip branch the sound rolls 1 in 24, so it plays about once every 48 ticks on
        // average.
        long time = level.m_46467_();
        Vec3 look = le.m_20154_();
        // This is the horizontal sideways axis from crossing look with world up. When look is
        // straight up or down, the cross product has zero length.
        Vec3 right = look.m_82537_(new Vec3(0, 1, 0)).m_82541_();

        // ---- dripping edge ----
        if (time % 2 == 0) {
            // This is +1 for a right main arm, flipped for the offhand; a left-armed holder using
            // the offhand gets -1 * -1 = +1.
            double side = (le.m_5737_() == HumanoidArm.RIGHT ? 1.0 : -1.0) * (offhand ? -1.0 : 1.0);
            // The hand point is 0.55 ahead of the eyes, 0.45 to the chosen side and 0.65 down.
            Vec3 hand = le.m_146892_().m_82549_(look.m_82490_(0.55))
                    .m_82549_(right.m_82490_(0.45 * side))
                    .m_82520_(0, -0.65, 0);
            // The blade runs mostly upward with a slight forward lean. Samples at 0.2 to 1.4 of it
            // spread drops from near the hilt to past the tip.
            Vec3 blade = new Vec3(0, 0.9, 0).m_82549_(look.m_82490_(0.35));
            RandomSource r = level.f_46441_;
            // falling beads along the edge — red
            Vec3 bead = hand.m_82549_(blade.m_82490_(0.2 + r.m_188500_() * 1.2));
            // A small -0.01 downward motion makes these beads drift slowly, unlike the -0.12 drips
            // below.
            sl.m_8767_(DRIP_REDS[r.m_188503_(DRIP_REDS.length)],
                    bead.f_82479_, bead.f_82480_, bead.f_82481_, 0, 0, -0.01, 0, 1.0);
            // faster falling drips along the blade
            for (int i = 0; i < 2; i++) {
                // Each drip also jitters by up to ±0.06 on x and z, so drips don't stack on one
                // line.
                Vec3 p = hand.m_82549_(blade.m_82490_(0.2 + r.m_188500_() * 1.2))
                        .m_82520_((r.m_188500_() - 0.5) * 0.12, 0, (r.m_188500_() - 0.5) * 0.12);
                sl.m_8767_(DRIP_REDS[r.m_188503_(DRIP_REDS.length)],
                        p.f_82479_, p.f_82480_, p.f_82481_, 0, 0, -0.12, 0, 1.0);
            }
            // On average one tick in three adds a single block drip, sampled along 0.3 to 1.3 of
            // the blade.
            if (r.m_188503_(3) == 0) {
                Vec3 p = hand.m_82549_(blade.m_82490_(0.3 + r.m_188500_()));
                sl.m_8767_(DRIP_BLOCK, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.04, 0, 0.04, 0);
            }

            // every so often the hungry edge whispers
            if (r.m_188503_(24) == 0)
                sl.m_6263_(null, le.m_20185_(), le.m_20186_(), le.m_20189_(),
                        SoundEvents.f_144127_, SoundSource.PLAYERS, 0.35F, 1.2F);
        }

        // ---- little hexagon rune hanging by the hilt (main hand) ----
        if (selected && time % 4 == 0) {
            // The rune hangs 1.0 ahead, 0.45 to the left of the look direction (right is scaled by
            // -0.45 whatever the main arm) and 0.55 below the eyes. It only shows for the selected
            // slot, not the offhand.
            Vec3 c = le.m_146892_().m_82549_(look.m_82490_(1.0))
                    .m_82549_(right.m_82490_(-0.45)).m_82520_(0, -0.55, 0);
            Vec3[] b = GeoFx.basis(look);
            // Rotation cycles every 80 ticks; 76 * 0.12 is about 9.1 radians, so the restart shows
            // as a small jump.
            double rot = (time % 80) * 0.12;
            GeoFx.polygon(sl, PURPLE, c, b[0], b[1], 6, 0.3, rot, 1);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // While the cooldown runs, the stack is returned unchanged through m_19098_, and none of
        // the slash, wear or cooldown happens.
        if (player.m_36335_().m_41519_(this))
            return InteractionResultHolder.m_19098_(stack);

        if (level instanceof ServerLevel sl) {
            purifyingSlash(sl, player);
            // Only the server applies the slash and the 3 points of wear. The callback sends
            // m_21190_ for the used hand when the stack breaks.
            stack.m_41622_(WAVE_DURABILITY, player, p -> p.m_21190_(hand));
        }
        // The cooldown is set on both sides, so the client also refuses re-use for 160 ticks.
        player.m_36335_().m_41524_(this, WAVE_COOLDOWN);
        player.m_6674_(hand);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    private static void purifyingSlash(ServerLevel level, Player player) {
        Vec3 look = player.m_20154_();
        // The slash starts 0.3 below eye height and ends WAVE_RANGE along look.
        Vec3 start = player.m_146892_().m_82520_(0, -0.3, 0);
        Vec3 end = start.m_82549_(look.m_82490_(WAVE_RANGE));
        Vec3[] b = GeoFx.basis(look);

        // layered sounds
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2F, 0.6F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.9F, 1.7F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215772_, SoundSource.PLAYERS, 0.6F, 1.8F);

        // ripples travelling outward along the look vector
        for (int i = 1; i <= (int) WAVE_RANGE; i++) {
            // There are seven rings at distances 1 to 7. Their radius is 0.5 + 0.18 * i, so ring 1
            // is 0.68 and ring 7 is 1.76.
            Vec3 c = start.m_82549_(look.m_82490_(i));
            double r = 0.5 + 0.18 * i;
            // Even rings are PURPLE and odd rings DARK. Odd rings also get a HOT triangle at 0.6
            // of the radius, turned the opposite way (-i * 0.5 against i * 0.3).
            GeoFx.polygon(level, (i % 2 == 0) ? PURPLE : DARK, c, b[0], b[1], 6, r, i * 0.3, 3);
            if (i % 2 == 1) GeoFx.polygon(level, HOT, c, b[0], b[1], 3, r * 0.6, -i * 0.5, 2);
        }

        // the slash itself
        GeoFx.line(level, HOT, start, end, 0.35);
        GeoFx.cross(level, PURPLE, end, b[0], b[1], 1.8, 0.20);
        GeoFx.polygon(level, HOT, end, b[0], b[1], 4, 1.4, Math.PI / 4, 3);

        // damage entities in the area along the slash
        AABB area = player.m_20191_().m_82369_(look.m_82490_(WAVE_RANGE)).m_82400_(2.5);
        for (LivingEntity e : level.m_45976_(LivingEntity.class, area)) {
            if (e == player || !e.m_6084_()) continue;
            // Tamed animals are spared when m_21830_ is true for this player.
            if (e instanceof TamableAnimal t && t.m_21830_(player)) continue;
            // Range is measured from the slash start to the entity's mid-height, not to its feet.
            Vec3 rel = e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0).m_82546_(start);
            if (rel.m_82553_() > WAVE_RANGE + 1) continue;
            // With a unit look vector, a dot product of 0.6 keeps a cone of about 53 degrees
            // half-angle.
            if (rel.m_82541_().m_82526_(look) < 0.6) continue;
            // Knockback and the mark follow only when m_6469_ reports that damage was applied.
            if (e.m_6469_(level.m_269111_().m_269075_(player), WAVE_DAMAGE)) {
                e.m_147240_(0.8, -look.f_82479_, -look.f_82481_);
                slashMark(level, e, look);
            }
        }

        // cleanse the player's sculk effects and nearby infected blocks
        player.m_21195_(ModEffects.RADIATION.get());
        // These clear the mod effects whether or not anything was hit.
        player.m_21195_(ModEffects.SCULK_POISON.get());
        player.m_21195_(ModEffects.ACOUSTIC_INSTABILITY.get());
        purifyBlocks(level, player.m_20183_(), PURIFY_RADIUS);
    }

    private static void purifyBlocks(ServerLevel level, BlockPos center, int r) {
        // The loop scans a (2r+1)³ cube, 13³ = 2197 positions for r = 6, and the test below trims
        // it to a sphere.
        for (BlockPos p : BlockPos.m_121940_(
                center.m_7918_(-r, -r, -r), center.m_7918_(r, r, r))) {
            // An offset of (6,0,0) gives 36 and is kept; (6,6,6) gives 108 and is skipped.
            if (p.m_123331_(center) > r * r) continue;
            BlockState st = level.m_8055_(p);
            Block blk = st.m_60734_();
            BlockState to = null;
            // Plain sculk and the core both map to the same block. Each other radioactive block
            // maps to its own counterpart, and anything else stays null.
            if (blk == ModBlocks.RADIOACTIVE_SCULK.get() || blk == ModBlocks.RADIOACTIVE_SCULK_CORE.get()) {
                to = Blocks.f_220855_.m_49966_();
            } else if (blk == ModBlocks.RADIOACTIVE_SCULK_SENSOR.get()) {
                to = Blocks.f_152500_.m_49966_();
            } else if (blk == ModBlocks.RADIOACTIVE_SCULK_CATALYST.get()) {
                to = Blocks.f_220857_.m_49966_();
            } else if (blk == ModBlocks.RADIOACTIVE_SCULK_VEIN.get()) {
                to = Blocks.f_220856_.m_49966_();
                // The vein replacement copies every face that was set, so it stays attached to the
                // same surfaces.
                for (Direction d : Direction.values()) {
                    BooleanProperty face = MultifaceBlock.m_153933_(d);
                    if (st.m_61143_(face)) to = to.m_61124_(face, true);
                }
            }
            if (to == null) continue;
            BlockPos at = p.m_7949_();
            level.m_7731_(at, to, 3);
            // Two particles rise from the top centre of each converted block.
            level.m_8767_(ParticleTypes.f_123810_,
                    at.m_123341_() + 0.5, at.m_123342_() + 1.0, at.m_123343_() + 0.5,
                    2, 0.2, 0.1, 0.2, 0.02);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Both lines are added whatever the level (which may be null) or the tooltip flag.
        tooltip.add(Component.m_237115_("tooltip.echogolem.purified_sculk_sword.sculk")
                .m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.echogolem.purified_sculk_sword.purify")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
    }
}
