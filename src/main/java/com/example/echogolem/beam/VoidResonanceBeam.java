/*
 * Fires a straight beam on the server along a direction vector. It marches along the line,
 * breaking weak blocks or stopping at the first solid one, then damages and knocks back matching
 * living entities along the shortened segment and scatters void fire on the ground below. Last, it
 * plays sounds, spawns particles and sends the segment to tracking clients. A Params record holds
 * the tunable values: DEFAULT is built from the class constants and CANNON is a heavier preset.
 */
package com.example.echogolem.beam;

import com.example.echogolem.network.ModNetwork;
import com.example.echogolem.network.VoidBeamPacket;
import com.example.echogolem.registry.ModBlocks;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;

public final class VoidResonanceBeam {
    public static final float DAMAGE = 22.0F;
    public static final double RANGE = 32.0;

    private static final float MAX_PIERCE_HARDNESS = 2.0F;
    private static final int MAX_BROKEN = 24;
    /**
     * Samples are spaced half a block apart, so a 32-block range gives 65 samples from d = 0 to d
     * = 32.
     */
    private static final double STEP = 0.5;
    private static final double HIT_MARGIN = 0.9;
    private static final int MAX_FIRES = 34;
    private static final Vector3f CORE = new Vector3f(0.78F, 0.45F, 1.0F);
    private static final Vector3f DEEP = new Vector3f(0.36F, 0.0F, 0.78F);

    private VoidResonanceBeam() {}

    /**
     * Tunable behaviour for a beam shot. {@link #CANNON} is thicker, reaches further, pierces
     * harder blocks, hits harder, knocks back more and carves a wider breach.
     */
    public record Params(float damage, double range, float width, float pierceHardness, int maxBroken,
            double hitMargin, float knockback, int maxFires, int breakRadius) {
        public static final Params DEFAULT =
                new Params(DAMAGE, RANGE, 1.0F, MAX_PIERCE_HARDNESS, MAX_BROKEN, HIT_MARGIN, 2.2F, MAX_FIRES, 0);
        /**
         * A breakRadius of 2 turns on sphere carving at every sampled block; DEFAULT has 0, so it
         * breaks only blocks directly on the line.
         */
        public static final Params CANNON =
                new Params(60.0F, 56.0, 5.0F, 8.0F, 700, 4.0, 4.5F, 90, 2);
    }

    /** Fires the default shot: damages living entities in the beam line, breaks soft blocks in its path and leaves void fire on solid ground. */
    public static void fire(ServerLevel sl, LivingEntity source, Vec3 start, Vec3 dir, Predicate<LivingEntity> victims) {
        fire(sl, source, start, dir, victims, Params.DEFAULT);
    }

    public static void fire(ServerLevel sl, LivingEntity source, Vec3 start, Vec3 dir, Predicate<LivingEntity> victims, Params pr) {
        // One boolean game rule gates every block break in this shot; void fire is still laid when
        // the rule is off.
        boolean grief = sl.m_46469_().m_46207_(GameRules.f_46132_);

        double length = pr.range();
        int broken = 0;
        BlockPos last = null;
        for (double d = 0.0; d <= pr.range(); d += STEP) {
            BlockPos bp = BlockPos.m_274446_(start.m_82549_(dir.m_82490_(d)));
            // Consecutive samples often land in the same block, so only the first one is processed
            // and a block is not handled twice in a row.
            if (bp.equals(last)) continue;
            last = bp;
            // The carve count is fed back into broken, so sphere breaks and direct breaks draw on
            // a single maxBroken budget.
            if (grief && pr.breakRadius() > 0) broken = carve(sl, source, bp, pr, broken);
            BlockState st = sl.m_8055_(bp);
            if (st.m_60795_() || !st.m_60819_().m_76178_()) continue;
            // A block that passes canPierce is broken only while griefing is on and budget
            // remains; otherwise it falls through to the shape test, and a non-empty shape ends
            // the march.
            if (canPierce(sl, bp, st, pr.pierceHardness()) && grief && broken < pr.maxBroken()) {
                sl.m_46953_(bp, false, source);
                broken++;
            } else if (!st.m_60812_(sl, bp).m_83281_()) {
                // The beam is cut a quarter block before the blocking sample and clamped at zero,
                // so a wall at d = 10.0 gives a length of 9.75.
                length = Math.max(0.0, d - 0.25);
                break;
            }
        }

        Vec3 end = start.m_82549_(dir.m_82490_(length));
        // Candidates come from the box around the beam grown by the hit margin; an entity is hit
        // when its grown box contains the start or crosses the segment.
        for (LivingEntity v : sl.m_6443_(LivingEntity.class, new AABB(start, end).m_82400_(pr.hitMargin()), victims)) {
            AABB hit = v.m_20191_().m_82400_(pr.hitMargin());
            // Entities inside the grown query box but away from the segment, such as near its
            // corners on a diagonal shot, fail both tests and are not hit.
            if (hit.m_82390_(start) || !hit.m_82371_(start, end).isEmpty()) hitEntity(sl, source, v, dir, pr);
        }

        layFire(sl, start, dir, length, pr.maxFires());

        sl.m_6263_(null, start.f_82479_, start.f_82480_, start.f_82481_, SoundEvents.f_215771_, SoundSource.HOSTILE, 4.0F, 0.5F);
        sl.m_6263_(null, start.f_82479_, start.f_82480_, start.f_82481_, SoundEvents.f_276532_, SoundSource.HOSTILE, 4.0F, 0.5F);
        sl.m_6263_(null, start.f_82479_, start.f_82480_, start.f_82481_, SoundEvents.f_215750_, SoundSource.HOSTILE, 2.0F, 0.6F);

        int steps = (int) length;
        float w = pr.width();
        for (int i = 1; i <= steps; i++) {
            Vec3 p = start.m_82549_(dir.m_82490_(i));
            // The outer dust scales with width, but its size caps at width 3: the default shot
            // makes 3 particles of size 2.2, and the cannon makes 15 of size 6.6.
            sl.m_8767_(new DustParticleOptions(DEEP, 2.2F * Math.min(w, 3.0F)), p.f_82479_, p.f_82480_, p.f_82481_, (int) (3 * w), 0.18 * w, 0.18 * w, 0.18 * w, 0.0);
            if (i % 2 == 0) sl.m_8767_(new DustParticleOptions(CORE, 1.2F * Math.min(w, 3.0F)), p.f_82479_, p.f_82480_, p.f_82481_, (int) Math.ceil(w), 0.05 * w, 0.05 * w, 0.05 * w, 0.0);
            if (i % 3 == 0) sl.m_8767_(ParticleTypes.f_235902_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        }

        sl.m_8767_(ParticleTypes.f_123789_, end.f_82479_, end.f_82480_, end.f_82481_, (int) (40 * w), 0.5 * w, 0.5 * w, 0.5 * w, 0.25);
        sl.m_8767_(ParticleTypes.f_235898_, end.f_82479_, end.f_82480_, end.f_82481_, 20, 0.4, 0.4, 0.4, 0.12);

        // Clients tracking the source receive the start, the cut end and the width, so their
        // visuals stop where the server's beam stopped.
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> source),
                new VoidBeamPacket(start.f_82479_, start.f_82480_, start.f_82481_, end.f_82479_, end.f_82480_, end.f_82481_, pr.width()));
    }

    /** Destroys breakable blocks in a small sphere around a beam point (up to the block budget). */
    private static int carve(ServerLevel sl, LivingEntity source, BlockPos c, Params pr, int broken) {
        int r = pr.breakRadius();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    // A point counts as inside when its squared distance is at most r*r + 1; for r
                    // = 2 that admits (2,1,0) at 5 but not (2,1,1) at 6.
                    if (dx * dx + dy * dy + dz * dz > r * r + 1) continue;
                    if (broken >= pr.maxBroken()) return broken;
                    m.m_122178_(c.m_123341_() + dx, c.m_123342_() + dy, c.m_123343_() + dz);
                    BlockState s = sl.m_8055_(m);
                    if (!s.m_60795_() && s.m_60819_().m_76178_() && canPierce(sl, m, s, pr.pierceHardness())) {
                        sl.m_46953_(m.m_7949_(), false, source);
                        broken++;
                    }
                }
        return broken;
    }

    private static boolean canPierce(ServerLevel sl, BlockPos pos, BlockState st, float maxHardness) {
        float hardness = st.m_60800_(sl, pos);
        // The hardness must lie between 0 and maxHardness, so negative values never pass, and the
        // state must also fail both the m_155947_ check and the block tag test.
        return hardness >= 0.0F && hardness <= maxHardness && !st.m_155947_() && !st.m_204336_(BlockTags.f_13069_);
    }

    private static void hitEntity(ServerLevel sl, LivingEntity source, LivingEntity v, Vec3 dir, Params pr) {
        if (v.m_21254_()) breakShield(sl, v);
        // Knockback is applied only when the damage call returns true, so a rejected hit leaves
        // the target's motion unchanged.
        if (v.m_6469_(sl.m_269111_().m_269285_(source), pr.damage())) {
            // The attribute scales the push down: with a value of 0.4 and the default knockback of
            // 2.2, the horizontal push is 1.32 times the direction component and the lift is 0.27,
            // while values of 1 or more cancel it.
            double res = Math.max(0.0, 1.0 - v.m_21133_(Attributes.f_22278_));
            v.m_20256_(v.m_20184_().m_82520_(dir.f_82479_ * pr.knockback() * res, 0.45 * res, dir.f_82481_ * pr.knockback() * res));
            v.f_19864_ = true;
        }
    }

    // Shatters a blocker's shield when the beam hits it.
    private static void breakShield(ServerLevel sl, LivingEntity v) {
        // The hand and the stack are read before the hand is emptied, because the Forge
        // destroy-item event for players needs the shield that was held.
        InteractionHand hand = v.m_7655_();
        ItemStack shield = v.m_21211_();
        v.m_5810_();
        v.m_21008_(hand, ItemStack.f_41583_);
        sl.m_7605_(v, (byte) 30); // shield-breaking event
        if (v instanceof Player p) ForgeEventFactory.onPlayerDestroyItem(p, shield, hand);
        sl.m_8767_(ParticleTypes.f_123797_, v.m_20185_(), v.m_20227_(0.6), v.m_20189_(), 20, 0.4, 0.4, 0.4, 0.3);
    }

    private static void layFire(ServerLevel sl, Vec3 start, Vec3 dir, double length, int maxFires) {
        RandomSource r = sl.f_46441_;
        BlockState fire = ModBlocks.VOID_FIRE.get().m_49966_();
        int placed = 0;
        // Samples start 1.5 blocks out, one per block, so a length of 9.75 gives nine samples from
        // 1.5 to 9.5; the loop ends early once maxFires fires are placed.
        for (double d = 1.5; d <= length && placed < maxFires; d += 1.0) {
            if (r.m_188501_() > 0.85F) continue;
            BlockPos g = groundBelow(sl, BlockPos.m_274446_(start.m_82549_(dir.m_82490_(d))));
            if (g != null && fire.m_60710_(sl, g)) {
                sl.m_7731_(g, fire, 3);
                placed++;
            }
        }
    }

    private static BlockPos groundBelow(ServerLevel sl, BlockPos from) {
        // At most seven positions are checked, from the sample down six blocks. The first position
        // that fails the state test returns null, so the search never continues past it. A
        // position is returned when the block under it passes the upward-face check, so a beam
        // more than six blocks above such ground leaves no fire there.
        for (int dy = 0; dy <= 6; dy++) {
            BlockPos pos = from.m_6625_(dy);
            BlockState st = sl.m_8055_(pos);
            if (!((st.m_60795_() || st.m_247087_()) && st.m_60819_().m_76178_())) return null;
            BlockPos below = pos.m_7495_();
            if (sl.m_8055_(below).m_60783_(sl, below, Direction.UP)) return pos;
        }
        return null;
    }
}
