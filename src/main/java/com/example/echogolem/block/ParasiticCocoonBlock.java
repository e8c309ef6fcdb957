/*
 * Defines a cocoon block that can sit on a floor, wall or ceiling, plus a block entity that ticks
 * only on the server. The block's shape and required support follow its FACING property. Every
 * fourth tick of its age, the entity finds the nearest non-spectator player within 9 blocks. It
 * compares that player's mid-body distance to a threshold chosen by sneaking or sprinting, then
 * either bursts the cocoon or plays a warning pulse. burst is the shared end point, reached from
 * the ticker, from triggerNear and from a non-creative player breaking the block. It plays sounds
 * and particles, spawns a shrinking effect cloud, gives radiation and packets to nearby players,
 * then removes nearby tendrils.
 */
package com.example.echogolem.block;

import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.network.CocoonBurstPacket;
import com.example.echogolem.network.ModNetwork;
import com.example.echogolem.registry.ModBlockEntities;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * 寄生蚀菌茧：附着在方块面上的紫色茧。玩家靠近到触发距离内（潜行、行走、疾跑各不相同）
 * 或被非创造模式玩家打破时会破裂，释放辐射孢子云并让附近触须枯萎。
 */
public class ParasiticCocoonBlock extends BaseEntityBlock {
    /**
     * FACING points away from the supporting block, so the support always sits on the opposite
     * side.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    /**
     * Burst distances are in blocks, measured from the player's mid-body to center(). The ticker
     * checks sneaking first, then sprinting, and otherwise uses the walking distance.
     */
    public static final double TRIGGER_WALK = 2.7;
    public static final double TRIGGER_SNEAK = 1.35;
    public static final double TRIGGER_SPRINT = 3.8;

    private static final Vector3f PURPLE = new Vector3f(0.7F, 0.25F, 1.0F);
    private static final Vector3f DEEP = new Vector3f(0.42F, 0.04F, 0.78F);

    /**
     * Boxes are in sixteenths of a block, and each touches the supporting face. For example, UP
     * runs y 0 to 15 and rests on the floor, while DOWN runs y 1 to 16 and hangs from the ceiling.
     */
    private static final VoxelShape UP_SHAPE = Block.m_49796_(3, 0, 3, 13, 15, 13);
    private static final VoxelShape DOWN_SHAPE = Block.m_49796_(3, 1, 3, 13, 16, 13);
    private static final VoxelShape NORTH_SHAPE = Block.m_49796_(3, 3, 1, 13, 13, 16);
    private static final VoxelShape SOUTH_SHAPE = Block.m_49796_(3, 3, 0, 13, 13, 15);
    private static final VoxelShape EAST_SHAPE = Block.m_49796_(0, 3, 3, 15, 13, 13);
    private static final VoxelShape WEST_SHAPE = Block.m_49796_(1, 3, 3, 16, 13, 13);

    public ParasiticCocoonBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces UP, meaning it sits on the block below.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.UP));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return switch (state.m_61143_(FACING)) {
            case DOWN -> DOWN_SHAPE;
            case NORTH -> NORTH_SHAPE;
            case SOUTH -> SOUTH_SHAPE;
            case EAST -> EAST_SHAPE;
            case WEST -> WEST_SHAPE;
            // The only facing not listed above is UP, so it falls through to UP_SHAPE.
            default -> UP_SHAPE;
        };
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The cocoon survives only if the neighbor on the side opposite FACING has a sturdy face
        // pointing back at it. For FACING UP, that is the top face of the block below.
        Direction facing = state.m_61143_(FACING);
        BlockPos support = pos.m_121945_(facing.m_122424_());
        return level.m_8055_(support).m_60783_(level, support, facing);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only a change on the support side is re-checked. If the support no longer holds, the
        // cocoon turns into air; other neighbor updates go to the default handling.
        if (dir == state.m_61143_(FACING).m_122424_() && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, dir, neighbor, level, pos, neighborPos);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // The clicked face becomes FACING, so clicking the side of a wall attaches the cocoon to
        // that wall, facing outward.
        return this.m_49966_().m_61124_(FACING, ctx.m_43719_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is turned into the rotation it implies for the current facing, and the whole
        // state is rotated by it.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ParasiticCocoonBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null on the client keeps the ticker server-only. The helper also yields null
        // when the requested type is not the cocoon's.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.PARASITIC_COCOON.get(),
                (l, p, s, be) -> ParasiticCocoonBlockEntity.serverTick(l, p, s, be));
    }

    public static class ParasiticCocoonBlockEntity extends BlockEntity {
        /**
         * Tick counter advanced only by serverTick; every interval below is a divisor test on it.
         */
        private int age;

        public ParasiticCocoonBlockEntity(BlockPos pos, BlockState state) {
            super(ModBlockEntities.PARASITIC_COCOON.get(), pos, state);
            // 用位置派生错开各个茧的节奏，避免全群同时触发
            this.age = (int) (pos.m_121878_() & 3);
        }

        public static void serverTick(Level level, BlockPos pos, BlockState state, ParasiticCocoonBlockEntity be) {
            if (!(level instanceof ServerLevel serverLevel)) return;
            be.age++;
            // Work runs only when age is a multiple of 4. A cocoon created with age 1 first checks
            // on its third tick, when age reaches 4.
            if (be.age % 4 != 0) return;

            Vec3 center = center(pos, state);
            // Only the single nearest player within 9 blocks of the center is considered. With no
            // such player, this cycle ends.
            Player player = serverLevel.m_5788_(center.f_82479_, center.f_82480_, center.f_82481_, 9,
                    p -> !p.m_5833_());
            if (player == null) return;

            // Distance is taken from half the player's height above the feet. A walking player
            // whose mid-body is 2.5 away bursts the cocoon (2.5 ≤ 2.7); a sneaking player at the
            // same spot does not (2.5 > 1.35).
            Vec3 playerMid = player.m_20182_().m_82520_(0, player.m_20206_() * 0.5, 0);
            double dist = playerMid.m_82554_(center);
            double trigger = player.m_6144_() ? TRIGGER_SNEAK : player.m_20142_() ? TRIGGER_SPRINT : TRIGGER_WALK;

            if (dist <= trigger) {
                burst(serverLevel, pos, state, true);
                // Returning here skips the pulse, because the block has already been removed.
                return;
            }

            // 蛰伏时轻微脉动，玩家接近时脉动加频
            boolean alert = dist <= trigger + 2.5;
            // The alert band reaches 5.2 for walking, 3.85 for sneaking and 6.3 for sprinting.
            // Both 16 and 44 are multiples of 4, so the earlier gate never hides a pulse tick.
            int pulseInterval = alert ? 16 : 44;
            if (be.age % pulseInterval == 0) {
                serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_215762_,
                        SoundSource.BLOCKS, alert ? 0.55F : 0.30F, alert ? 1.5F : 1.2F);
                serverLevel.m_8767_(new DustParticleOptions(PURPLE, alert ? 1.1F : 0.7F),
                        center.f_82479_, center.f_82480_, center.f_82481_, alert ? 6 : 3, 0.22, 0.22, 0.22, 0.0);
                if (alert) {
                    serverLevel.m_8767_(ParticleTypes.f_235898_,
                            center.f_82479_, center.f_82480_, center.f_82481_, 1, 0.15, 0.15, 0.15, 0.02);
                }
            }
        }
    }

    /** 茧的中心：方块中心向附着面方向偏移 0.1 */
    public static Vec3 center(BlockPos pos, BlockState state) {
        // The starting point is the exact center of the block.
        Vec3 center = Vec3.m_82512_(pos);
        // States without FACING skip the offset and keep the plain block center.
        if (state.m_61138_(FACING)) {
            Direction facing = state.m_61143_(FACING);
            // Shifting against FACING moves the point toward the support. Facing UP gives y + 0.4;
            // facing EAST gives x + 0.4.
            center = center.m_82520_(-facing.m_122429_() * 0.1, -facing.m_122430_() * 0.1, -facing.m_122431_() * 0.1);
        }
        return center;
    }

    /** 让 r 范围内离 pos 最近的茧裂开 */
    public static void triggerNear(ServerLevel serverLevel, BlockPos pos, int r) {
        // Tracks the closest cocoon by squared distance; it stays null when the cube holds no
        // cocoon.
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        // Scans every position in a cube of side 2r + 1, which is 343 positions for r = 3.
        for (BlockPos check : BlockPos.m_121940_(pos.m_7918_(-r, -r, -r), pos.m_7918_(r, r, r))) {
            BlockState state = serverLevel.m_8055_(check);
            if (state.m_60713_(ModBlocks.PARASITIC_COCOON.get())) {
                double dist = check.m_123331_(pos);
                // The strict comparison keeps the first cocoon found when two are equally close.
                if (dist < bestD) {
                    bestD = dist;
                    // The position is copied to an immutable one because the iterator reuses a
                    // single mutable position.
                    best = check.m_7949_();
                }
            }
        }
        if (best != null) {
            BlockState state = serverLevel.m_8055_(best);
            // removeBlock is true here, so burst itself turns the chosen cocoon into air.
            burst(serverLevel, best, state, true);
        }
    }

    /**
     * 茧在 pos 处裂开：播放音效、爆出紫色粒子、生成辐射孢子云，
     * 使附近玩家受辐射并收到破裂效果包，再让附近触须枯萎。
     * removeBlock 为 false 表示茧已被方块破坏流程移除。
     */
    public static void burst(ServerLevel serverLevel, BlockPos pos, BlockState state, boolean removeBlock) {
        Vec3 center = center(pos, state);
        // Flag 3 notifies neighbors and sends the change to clients. The center was already
        // computed from the passed state, so it does not depend on the block still being there.
        if (removeBlock) serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);

        serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_12389_,
                SoundSource.BLOCKS, 1.4F, 0.55F);
        serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_215740_,
                SoundSource.BLOCKS, 1.2F, 1.5F);
        serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_11914_,
                SoundSource.BLOCKS, 0.9F, 1.7F);

        serverLevel.m_8767_(new DustParticleOptions(PURPLE, 2.0F), center.f_82479_, center.f_82480_, center.f_82481_, 45, 0.8, 0.8, 0.8, 0.0);
        serverLevel.m_8767_(new DustParticleOptions(DEEP, 2.4F), center.f_82479_, center.f_82480_, center.f_82481_, 30, 1.0, 1.0, 1.0, 0.0);
        serverLevel.m_8767_(ParticleTypes.f_235898_, center.f_82479_, center.f_82480_, center.f_82481_, 10, 0.5, 0.5, 0.5, 0.05);
        serverLevel.m_8767_(ParticleTypes.f_123789_, center.f_82479_, center.f_82480_, center.f_82481_, 25, 0.4, 0.4, 0.4, 0.25);

        // 滞留辐射孢子云：半径在持续时间内缩小到零
        AreaEffectCloud cloud = new AreaEffectCloud(serverLevel, center.f_82479_, center.f_82480_ - 0.3, center.f_82481_);
        // The duration is in ticks. The radius shrinks by 2.4 / 140, about 0.0171 per tick, so it
        // reaches zero exactly when the cloud expires.
        int duration = 140;
        cloud.m_19712_(2.4F);
        cloud.m_19734_(duration);
        // A wait time of 0 lets the cloud apply its effect at once.
        cloud.m_19740_(0);
        cloud.m_19738_(-2.4F / duration);
        cloud.m_19724_(new DustParticleOptions(PURPLE, 1.5F));
        // Entities inside the cloud receive 200 ticks of radiation at level 0.
        cloud.m_19716_(new MobEffectInstance(ModEffects.RADIATION.get(), 200, 0));
        serverLevel.m_7967_(cloud);

        // 7 格内的玩家收到破裂效果包，3.4 格内的非幽匿生物还会受辐射
        for (ServerPlayer nearby : serverLevel.m_6907_()) {
            // Spectators get neither the radiation nor the packet.
            if (nearby.m_5833_()) continue;
            // Uses the same mid-body distance as the trigger check in serverTick.
            double dist = nearby.m_20182_().m_82520_(0, nearby.m_20206_() * 0.5, 0).m_82554_(center);
            if (dist <= 7.0) {
                if (dist <= 3.4 && !RadiationEffect.isSculkCreature(nearby)) {
                    nearby.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 180, 0, false, true));
                }
                // Strength falls linearly with distance and is clamped to 0.25–1.0. At distance 1
                // it is 1.08, clamped to 1.0; at 3 it is 0.75; at 6 it is 0.25; at 7 it is 0.08,
                // raised to 0.25.
                float strength = (float) Mth.m_14008_(1.25 - (dist / 6.0), 0.25, 1.0);
                // The packet goes only to this one player.
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> nearby),
                        new CocoonBurstPacket(strength));
            }
        }

        shrivelTendrils(serverLevel, center, 3);
    }

    private static void shrivelTendrils(ServerLevel serverLevel, Vec3 center, int r) {
        // Because the offset is only 0.1, the block containing the shifted center is always the
        // cocoon's own block, so the 7×7×7 cube is centered on it.
        BlockPos origin = BlockPos.m_274446_(center);
        for (BlockPos check : BlockPos.m_121940_(origin.m_7918_(-r, -r, -r), origin.m_7918_(r, r, r))) {
            if (serverLevel.m_8055_(check).m_60713_(ModBlocks.PARASITIC_TENDRIL.get())) {
                // The whole tendril block is removed, whatever faces it covers, and each removal
                // gets its own small dust puff.
                serverLevel.m_7471_(check, false);
                serverLevel.m_8767_(new DustParticleOptions(DEEP, 0.9F),
                        check.m_123341_() + 0.5, check.m_123342_() + 0.5, check.m_123343_() + 0.5, 4, 0.25, 0.25, 0.25, 0.0);
            }
        }
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Creative-mode breaks skip the burst entirely, so the cocoon just disappears.
        if (level instanceof ServerLevel serverLevel && !player.m_7500_()) {
            burst(serverLevel, pos, state, false);
        }
        // The super call still runs, so normal break handling follows the burst.
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Client-side display: roughly one call in 12 spawns a particle.
        if (random.m_188503_(12) != 0) return;
        Vec3 center = center(pos, state);
        // The particle appears within ±0.25 of the center on each axis and drifts upward at 0.015.
        level.m_7106_(new DustParticleOptions(PURPLE, 0.6F),
                center.f_82479_ + (random.m_188500_() - 0.5) * 0.5,
                center.f_82480_ + (random.m_188500_() - 0.5) * 0.5,
                center.f_82481_ + (random.m_188500_() - 0.5) * 0.5,
                0, 0.015, 0);
    }
}
