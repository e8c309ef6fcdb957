/*
 * Grows parasitic cocoons on ancient city blocks. The placement method rolls a chance from the
 * origin chunk's city distance, then makes up to 40 random attempts to place at most three
 * cocoons, each followed by a scatter of tendrils. supportFace serves both cocoons and tendrils.
 * It needs a neighbour from CITY_BLOCKS that is sturdy toward the empty cell.
 */
package com.example.echogolem.world;

import com.example.echogolem.block.ParasiticCocoonBlock;
import com.example.echogolem.registry.ModBlocks;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Паразитические коконы с усиками на блоках Древнего города. Растут только
 * в пределах нескольких чанков от города; чем дальше, тем реже.
 */
public class ParasiticGrowthsFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Only these blocks count as support; any other neighbour is ignored even if sturdy.
     */
    private static final Set<Block> CITY_BLOCKS = Set.of(
            Blocks.f_152589_, Blocks.f_152594_, Blocks.f_152559_, Blocks.f_152595_,
            Blocks.f_152555_, Blocks.f_152593_, Blocks.f_220855_);

    private static final int MAX_CITY_CHUNKS = 5;
    private static final int MAX_GROUPS = 3;

    public ParasiticGrowthsFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        int dist = RadioactivePatchFeature.cityDistance(
                level.m_7328_(), origin.m_123341_() >> 4, origin.m_123343_() >> 4);
        if (dist > MAX_CITY_CHUNKS) return false;

        // The chance is 1.0 up to distance 2, then drops by 0.15 per step: 0.65 at 3, 0.5 at 4 and
        // 0.35 at 5.
        float chance = dist <= 2 ? 1.0f : 0.8f - 0.15f * (dist - 2);
        if (random.m_188501_() > chance) return false;

        int groups = 0;
        for (int attempt = 0; attempt < 40 && groups < MAX_GROUPS; attempt++) {
            // Candidates lie within 7 blocks of the origin horizontally and at y from -54 to -9.
            BlockPos.MutableBlockPos candidate = new BlockPos.MutableBlockPos(
                    origin.m_123341_() + random.m_188503_(15) - 7,
                    -54 + random.m_188503_(46),
                    origin.m_123343_() + random.m_188503_(15) - 7);
            if (!level.m_46859_(candidate)) continue;

            Direction toSupport = supportFace(level, candidate, random);
            if (toSupport == null) continue;

            BlockPos place = candidate.m_7949_();
            // The cocoon faces away from its support, opposite the returned direction.
            BlockState cocoon = ModBlocks.PARASITIC_COCOON.get().m_49966_()
                    .m_61124_(ParasiticCocoonBlock.FACING, toSupport.m_122424_());
            level.m_7731_(place, cocoon, 2);
            groups++;

            // вокруг кокона разбрасываем усики на соседние опоры
            int tendrils = 3 + random.m_188503_(4);
            // Each cocoon gets 3 to 6 tendril tries, each within 2 blocks horizontally and 1
            // vertically. A try that lands on the cocoon, on an occupied cell or without support
            // is dropped, so fewer tendrils may grow.
            for (int t = 0; t < tendrils; t++) {
                BlockPos grow = place.m_7918_(
                        random.m_188503_(5) - 2, random.m_188503_(3) - 1, random.m_188503_(5) - 2);
                if (grow.equals(place) || !level.m_46859_(grow)) continue;
                Direction face = supportFace(level, grow, random);
                if (face == null) continue;
                // The tendril's face toward its support is set to true.
                BlockState tendril = ModBlocks.PARASITIC_TENDRIL.get().m_49966_()
                        .m_61124_(MultifaceBlock.m_153933_(face), true);
                level.m_7731_(grow, tendril, 2);
            }
        }
        // Succeeds when at least one cocoon was placed; tendrils don't count.
        return groups > 0;
    }

    /** Случайная сторона, где стоит прочный блок Древнего города; null, если такой нет. */
    private static Direction supportFace(WorldGenLevel level, BlockPos pos, RandomSource random) {
        // Directions are tried in the order Direction.m_235667_ yields for this random, and the
        // first valid one wins. Among several supports, the choice therefore varies with the
        // random.
        for (Direction dir : Direction.m_235667_(random)) {
            BlockPos support = pos.m_121945_(dir);
            BlockState state = level.m_8055_(support);
            // The support block must be sturdy on its face that points back at pos.
            if (CITY_BLOCKS.contains(state.m_60734_())
                    && state.m_60783_(level, support, dir.m_122424_())) {
                return dir;
            }
        }
        return null;
    }
}
