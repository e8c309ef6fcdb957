/*
 * Tries to spawn one SculkOrbEntity at a random spot near the placement origin during world
 * generation. Each attempt picks a position, checks it and the block above with m_46859_, steps it
 * down, and spawns only if the block underneath passes the m_60783_ test on its up face.
 */
package com.example.echogolem.world;

import com.example.echogolem.entity.SculkOrbEntity;
import com.example.echogolem.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class SculkOrbFeature extends Feature<NoneFeatureConfiguration> {
    public SculkOrbFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource random = ctx.m_225041_();
        BlockPos origin = ctx.m_159777_();
        // The search gives up after 80 failed attempts.
        for (int attempt = 0; attempt < 80; attempt++) {
            // X and Z subtract 7 from the draw, so a draw of 3 gives origin x minus 4; a Y draw of
            // 10 gives y = -46.
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                    origin.m_123341_() + random.m_188503_(15) - 7,
                    -56 + random.m_188503_(58),
                    origin.m_123343_() + random.m_188503_(15) - 7);
            if (level.m_46859_(pos) && level.m_46859_(pos.m_7494_())) {
                // Drop down through air, at most 10 blocks, to reach the floor
                for (int j = 0; j < 10 && level.m_46859_(pos.m_7495_()); j++) {
                    pos.m_122173_(Direction.DOWN);
                }
                BlockPos below = pos.m_7495_();
                // The orb is placed only when the block below passes this test on its up face;
                // otherwise the next attempt starts.
                if (level.m_8055_(below).m_60783_(level, below, Direction.UP)) {
                    SculkOrbEntity orb = new SculkOrbEntity(ModEntities.SCULK_ORB.get(), level.m_6018_());
                    // Adding 0.5 centres the orb in its block column.
                    orb.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                    level.m_7967_(orb);
                    // Returning on the first success means one call spawns at most one orb.
                    return true;
                }
            }
        }
        return false;
    }
}
