/*
 * Generates a ruin near an ancient city. The placement method first rolls a chance from the origin
 * chunk's city distance. It then tries up to 40 random columns for an empty spot above a sturdy
 * floor, picking one of five Kind shapes and an axis swap for each. fits checks the whole volume
 * before anything is written. Builder then fills a foundation under the footprint and calls the
 * shape's method, which places blocks in local coordinates through at. The rad flag, fixed once
 * per ruin, switches the themed blocks to their radioactive variants.
 */
package com.example.echogolem.world;

import com.example.echogolem.entity.SculkMawPlantEntity;
import com.example.echogolem.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Развалины построек рядом с Древним городом: одна из пяти форм,
 * поставленная в пустоте на достаточно прочном полу.
 */
public class AncientCityRuinsFeature extends Feature<NoneFeatureConfiguration> {

    private static final ResourceLocation CITY_LOOT =
            new ResourceLocation("minecraft", "chests/ancient_city");

    /**
     * Each shape's half-width along local x (hx) and z (hz) and its height in blocks. The
     * footprint spans -hx..hx by -hz..hz, so SPIRE covers 7 by 7 cells and 11 layers.
     */
    private enum Kind {
        SPIRE(3, 3, 11), ARCH(4, 1, 9), GARDEN(4, 4, 4),
        ALTAR(3, 3, 6), COLONNADE(5, 2, 7);

        final int hx, hz, height;

        Kind(int hx, int hz, int height) {
            this.hx = hx;
            this.hz = hz;
            this.height = height;
        }
    }

    public AncientCityRuinsFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        // The origin's chunk coordinates (block coordinates shifted right by 4) feed the shared
        // city-distance lookup; the result is only compared against thresholds here.
        int ring = RadioactivePatchFeature.cityDistance(
                level.m_7328_(), origin.m_123341_() >> 4, origin.m_123343_() >> 4);

        // Ruins appear only at distance 6 or less, and the float roll must not exceed the chance:
        // at ring 2 it passes when 0.85 or below, at ring 5 only when 0.4 or below.
        if (ring > 6 || random.m_188501_() > (ring <= 3 ? 0.85f : 0.4f)) {
            return false;
        }

        for (int attempt = 0; attempt < 40; attempt++) {
            // Candidate columns lie within 10 blocks of the origin horizontally and at y from -54
            // to -19.
            BlockPos column = new BlockPos(
                    origin.m_123341_() + random.m_188503_(21) - 10,
                    -54 + random.m_188503_(36),
                    origin.m_123343_() + random.m_188503_(21) - 10);
            // Both the candidate and the block above it must be empty, so the search never starts
            // inside terrain.
            if (!level.m_46859_(column) || !level.m_46859_(column.m_7494_())) continue;

            BlockPos.MutableBlockPos cursor = column.m_122032_();
            // Descends while the block below is empty, stopping after at most 14 steps; the check
            // that follows rejects the spot unless the block under the base is sturdy on top.
            for (int step = 0; step < 14; step++) {
                if (!level.m_46859_(cursor.m_7495_())) break;
                cursor.m_122173_(Direction.DOWN);
            }
            BlockPos base = cursor.m_7949_();
            if (!level.m_8055_(base.m_7495_()).m_60783_(level, base.m_7495_(), Direction.UP)) {
                continue;
            }

            // Shape and swap are drawn per attempt, so a failed fit can retry with a different
            // shape on the next column.
            Kind kind = Kind.values()[random.m_188503_(Kind.values().length)];
            boolean swap = random.m_188499_();
            if (fits(level, base, kind, swap)) {
                // ALTAR always gets the radioactive theme, since it carries the radioactive core;
                // the other shapes get it half the time.
                boolean rad = kind == Kind.ALTAR || random.m_188503_(2) == 0;
                new Builder(level, random, base, swap, rad).build(kind);
                // Returns after the first built ruin, so one placement yields at most one ruin.
                return true;
            }
        }
        return false;
    }

    /**
     * Swap exchanges the half-widths so this world-space check covers the same transposed
     * footprint that Builder will place. Any non-empty cell in the volume rejects at once.
     */
    private static boolean fits(WorldGenLevel level, BlockPos base, Kind kind, boolean swap) {
        int hx = swap ? kind.hz : kind.hx;
        int hz = swap ? kind.hx : kind.hz;
        int cells = 0;
        int sturdy = 0;
        for (int dx = -hx; dx <= hx; dx++) {
            for (int dz = -hz; dz <= hz; dz++) {
                cells++;
                BlockPos floor = base.m_7918_(dx, -1, dz);
                if (level.m_8055_(floor).m_60783_(level, floor, Direction.UP)) sturdy++;
                for (int y = 0; y < kind.height; y++) {
                    if (!level.m_46859_(base.m_7918_(dx, y, dz))) {
                        return false;
                    }
                }
            }
        }
        // At least 70 percent of floor cells must be sturdy, in integer arithmetic: SPIRE's 49
        // cells need 35, since 34 * 100 = 3400 is below 49 * 70 = 3430.
        return sturdy * 100 >= cells * 70;
    }

    /** Ставит блоки в локальных координатах постройки; swap меняет местами оси X и Z. */
    private static final class Builder {

        private final WorldGenLevel level;
        private final RandomSource random;
        private final BlockPos base;
        private final boolean swap;
        /**
         * Chosen once per ruin; every themed helper below reads it.
         */
        private final boolean rad;

        Builder(WorldGenLevel level, RandomSource random, BlockPos base,
                boolean swap, boolean rad) {
            this.level = level;
            this.random = random;
            this.base = base;
            this.swap = swap;
            this.rad = rad;
        }

        /**
         * With swap set, local x runs along world z and local z along world x, which transposes
         * the whole footprint.
         */
        BlockPos at(int dx, int dy, int dz) {
            return base.m_7918_(swap ? dz : dx, dy, swap ? dx : dz);
        }

        void set(int dx, int dy, int dz, BlockState state) {
            level.m_7731_(at(dx, dy, dz), state, 2);
        }

        /** Случайный блок кладки с весами 60/25/15. */
        BlockState brick() {
            // A roll of 0-59 gives the first block, 60-84 the second and 85-99 the third.
            int roll = random.m_188503_(100);
            Block block = roll < 60 ? Blocks.f_152589_
                    : roll < 85 ? Blocks.f_152594_ : Blocks.f_152559_;
            return block.m_49966_();
        }

        BlockState pillar() {
            Block block = rad ? ModBlocks.RADIOACTIVE_SCULK_BONE_PILLAR.get()
                    : ModBlocks.SCULK_BONE_PILLAR.get();
            // Pillars are always stood upright on the Y axis.
            return block.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
        }

        Block lampBlock() {
            return rad ? ModBlocks.RADIOACTIVE_SCULK_LAMP.get()
                    : ModBlocks.SCULK_LAMP.get();
        }

        void lamp(int dx, int dy, int dz) {
            Block block = lampBlock();
            set(dx, dy, dz, block.m_49966_());
            if (rad) {
                // Radioactive lamps are also registered at their position with a random delay of
                // 20 to 39.
                level.m_186460_(at(dx, dy, dz), block, 20 + random.m_188503_(20));
            }
        }

        void cluster(int dx, int dy, int dz, Direction facing) {
            Block block = rad ? ModBlocks.RADIOACTIVE_SCULK_CLUSTER.get()
                    : ModBlocks.SCULK_CLUSTER.get();
            set(dx, dy, dz, block.m_49966_().m_61124_(BlockStateProperties.f_61372_, facing));
        }

        void carpet(int dx, int dy, int dz) {
            Block block = rad ? ModBlocks.RADIOACTIVE_SCULK_CARPET.get()
                    : ModBlocks.SCULK_CARPET.get();
            set(dx, dy, dz, block.m_49966_());
        }

        void sprouts(int dx, int dy, int dz) {
            Block block = rad ? ModBlocks.RADIOACTIVE_SCULK_SPROUTS.get()
                    : ModBlocks.SCULK_SPROUTS.get();
            set(dx, dy, dz, block.m_49966_());
        }

        void sensor(int dx, int dy, int dz) {
            Block block = rad ? ModBlocks.RADIOACTIVE_SCULK_SENSOR.get()
                    : Blocks.f_152500_;
            set(dx, dy, dz, block.m_49966_());
        }

        void maw(int dx, int dy, int dz, int height) {
            // The height is reduced by 2 and floored at 0 before being passed on, so heights 2 and
            // 3 become 0 and 1.
            SculkMawPlantEntity.spawnAt(level, at(dx, dy, dz), rad, Math.max(0, height - 2), random);
        }

        /** Под каждой клеткой подсыпает до четырёх блоков вниз, пока не встретит прочную опору. */
        void foundation(int hx, int hz) {
            for (int dx = -hx; dx <= hx; dx++) {
                for (int dz = -hz; dz <= hz; dz++) {
                    // k = 1 is the floor layer under the base, so a sturdy floor cell stops at
                    // once with nothing placed. A cell with no sturdy block within four steps gets
                    // all four filled.
                    for (int k = 1; k <= 4; k++) {
                        BlockPos pos = at(dx, -k, dz);
                        if (level.m_8055_(pos).m_60783_(level, pos, Direction.UP)) {
                            break;
                        }
                        level.m_7731_(pos, Blocks.f_152555_.m_49966_(), 2);
                    }
                }
            }
        }

        void build(Kind kind) {
            // The unswapped half-widths are passed because at applies the swap itself.
            foundation(kind.hx, kind.hz);
            switch (kind) {
                case SPIRE:     spire(); break;
                case ARCH:      arch(); break;
                case GARDEN:    garden(); break;
                case ALTAR:     altar(); break;
                case COLONNADE: colonnade(); break;
            }
        }

        void spire() {
            // A 7 by 7 brick floor, with carpet on the inner 5 by 5 except the centre.
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    set(x, 0, z, brick());
                    if (Math.abs(x) <= 2 && Math.abs(z) <= 2 && !(x == 0 && z == 0)) {
                        carpet(x, 1, z);
                    }
                }
            }
            // четыре угловых столба с лампами наверху
            for (int sx = -3; sx <= 3; sx += 6) {
                for (int sz = -3; sz <= 3; sz += 6) {
                    // Each corner gets pillars from y 1 to 8, a brick cap at 9 and a lamp at 10,
                    // the top layer of the 11-block height.
                    for (int y = 1; y <= 8; y++) set(sx, y, sz, pillar());
                    lamp(sx, 10, sz);
                    set(sx, 9, sz, brick());
                }
            }
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    // Bricks the y 9 perimeter except the four corners, which already hold their
                    // caps.
                    if ((Math.abs(x) == 3 || Math.abs(z) == 3)
                            && !(Math.abs(x) == 3 && Math.abs(z) == 3)) {
                        set(x, 9, z, brick());
                    }
                }
            }
            // The central pillar runs from y 1 to 5, with a lamp at 6, in the cell the carpet
            // skipped.
            for (int y = 1; y <= 5; y++) set(0, y, 0, pillar());
            lamp(0, 6, 0);
            // Clusters hang downward under the middle of each side of the y 9 ring.
            cluster(3, 8, 0, Direction.DOWN);
            cluster(-3, 8, 0, Direction.DOWN);
            cluster(0, 8, 3, Direction.DOWN);
            cluster(0, 8, -3, Direction.DOWN);
            // Sensors and sprouts overwrite the carpet at the four inner corners of the 5 by 5
            // area.
            sensor(2, 1, 2);
            sensor(-2, 1, -2);
            sprouts(-2, 1, 2);
            sprouts(2, 1, -2);
        }

        /**
         * Two pillars at local x = ±4 stand on three-block brick bases and are joined by a 9 by 3
         * brick lintel at y 8, all within ARCH's hx 4, hz 1 footprint.
         */
        void arch() {
            // основания двух опор арки
            for (int z = -1; z <= 1; z++) {
                set(-4, 0, z, brick());
                set(4, 0, z, brick());
            }
            for (int y = 1; y <= 7; y++) {
                set(-4, y, 0, pillar());
                set(4, y, 0, pillar());
            }
            for (int x = -4; x <= 4; x++) {
                for (int z = -1; z <= 1; z++) set(x, 8, z, brick());
            }
            // The lamp and clusters hang at y 7, just under the lintel.
            lamp(0, 7, 0);
            cluster(-2, 7, 0, Direction.DOWN);
            cluster(2, 7, 0, Direction.DOWN);
            // Ground pieces sit at y 0, the empty layer directly on the floor.
            maw(-2, 0, 1, 2);
            carpet(0, 0, 1);
            carpet(0, 0, -1);
            sprouts(-3, 0, -1);
            sprouts(3, 0, 1);
        }

        void garden() {
            // Counts the plants placed, so that at most four appear.
            int maws = 0;
            for (int x = -4; x <= 4; x++) {
                for (int z = -4; z <= 4; z++) {
                    int distSq = x * x + z * z;
                    // Keeps a disc with squared distance 2 to 17, skipping the centre and its four
                    // direct neighbours; for example (4,1) gives 17 and is kept, while (4,2) gives
                    // 20 and is skipped.
                    if (distSq > 17 || distSq < 2) continue;
                    // Ring cells have squared distance 8 to 10, such as (2,2) or (3,1). Each gets
                    // a plant at height 3 one time in four and height 2 otherwise, with a 50
                    // percent chance while fewer than four exist. Any other cell gets sprouts one
                    // time in four, else carpet.
                    boolean ring = distSq >= 8 && distSq <= 10;
                    if (ring && maws < 4 && random.m_188503_(2) == 0) {
                        maws++;
                        maw(x, 0, z, 2 + (random.m_188503_(4) == 0 ? 1 : 0));
                    } else if (random.m_188503_(4) == 0) {
                        sprouts(x, 0, z);
                    } else {
                        carpet(x, 0, z);
                    }
                }
            }
            // центральный столб с лампой
            set(0, 0, 0, pillar());
            set(0, 1, 0, pillar());
            lamp(0, 2, 0);
            // These overwrite whatever was placed at the two diagonal cells with squared distance
            // 2.
            cluster(1, 0, 1, Direction.UP);
            cluster(-1, 0, -1, Direction.UP);
        }

        void altar() {
            // Stepped base: bricks on the 7 by 7 at y 0, a 5 by 5 layer at y 1 and a 3 by 3 layer
            // at y 2, with the core at y 3 on top.
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    set(x, 0, z, brick());
                    if (Math.abs(x) <= 2 && Math.abs(z) <= 2) set(x, 1, z, Blocks.f_152555_.m_49966_());
                    if (Math.abs(x) <= 1 && Math.abs(z) <= 1) set(x, 2, z, Blocks.f_152559_.m_49966_());
                }
            }
            // радиоактивное ядро на вершине алтаря, рядом сундук с добычей Древнего города
            Block core = ModBlocks.RADIOACTIVE_SCULK_CORE.get();
            set(0, 3, 0, core.m_49966_());
            // The core is registered at its position with a random delay of 20 to 39, like the
            // radioactive lamps.
            level.m_186460_(at(0, 3, 0), core, 20 + random.m_188503_(20));

            // The chest sits at local x + 1 beside the core and faces back toward it. That is west
            // when unswapped and north when swapped, since local x then runs along world z.
            BlockPos chest = at(1, 3, 0);
            level.m_7731_(chest, Blocks.f_50087_.m_49966_()
                    .m_61124_(ChestBlock.f_51478_, swap ? Direction.NORTH : Direction.WEST), 2);
            // The chest's contents come from CITY_LOOT, using this feature's random source.
            RandomizableContainerBlockEntity.m_222766_(level, random, chest, CITY_LOOT);

            for (int sx = -3; sx <= 3; sx += 6) {
                for (int sz = -3; sz <= 3; sz += 6) {
                    // Corner pillars run from y 1 to 4 and are topped by an upward cluster at y 5,
                    // the last layer of the 6-block height.
                    for (int y = 1; y <= 4; y++) set(sx, y, sz, pillar());
                    cluster(sx, 5, sz, Direction.UP);
                }
            }
            // Lamps replace the middle of each side of the y 1 layer.
            lamp(0, 1, 2);
            lamp(0, 1, -2);
            lamp(2, 1, 0);
            lamp(-2, 1, 0);
            // Sensors stand at y 2 on two corners of the y 1 layer, outside the 3 by 3 top.
            sensor(2, 2, 2);
            sensor(-2, 2, -2);
            // Plants sit on the outer rim at local x = ±3.
            maw(3, 1, 0, 2);
            maw(-3, 1, 0, 2);
            BlockState vein = ModBlocks.RADIOACTIVE_SCULK_VEIN.get().m_49966_()
                    .m_61124_(MultifaceBlock.m_153933_(Direction.DOWN), true);
            // Veins go only on rim cells at y 1 that are still empty, so the corner pillars are
            // skipped. Each gets one with a 2 in 5 chance (a roll of 0 or 1).
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    boolean edge = Math.abs(x) == 3 || Math.abs(z) == 3;
                    if (edge && level.m_46859_(at(x, 1, z)) && random.m_188503_(5) < 2) {
                        set(x, 1, z, vein);
                    }
                }
            }
        }

        void colonnade() {
            // An 11 by 3 ground strip at y 0: sprouts one cell in five, carpet otherwise.
            for (int x = -5; x <= 5; x++) {
                for (int z = -1; z <= 1; z++) {
                    if (random.m_188503_(5) == 0) sprouts(x, 0, z);
                    else carpet(x, 0, z);
                }
            }
            // два ряда столбов через блок
            for (int x = -4; x <= 4; x += 2) {
                // Pillars stand at x = -4, -2, 0, 2, 4 in the rows z = ±2, just outside the strip,
                // from y 0 to 4.
                for (int z = -2; z <= 2; z += 4) {
                    for (int y = 0; y <= 4; y++) set(x, y, z, pillar());
                }
            }
            for (int x = -5; x <= 5; x++) {
                set(x, 5, -2, brick());
                set(x, 5, 2, brick());
            }
            // Cross beams at x = -4, 0 and 4 link the two rows at y 5, each with a lamp under its
            // middle at y 4.
            for (int x = -4; x <= 4; x += 4) {
                for (int z = -1; z <= 1; z++) set(x, 5, z, brick());
                lamp(x, 4, 0);
            }
            // Upward clusters mark the four corners at x = ±5, z = ±2, beyond the outermost
            // pillars.
            cluster(-5, 0, -2, Direction.UP);
            cluster(5, 0, 2, Direction.UP);
            cluster(5, 0, -2, Direction.UP);
            cluster(-5, 0, 2, Direction.UP);
        }
    }
}
