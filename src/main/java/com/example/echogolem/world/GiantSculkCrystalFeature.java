/*
 * Places a crystal cluster. findFloor drops from the origin to a sturdy floor, and the placement
 * method needs two more empty blocks above it to build the three-block central column. It then
 * tries one or two side columns on distinct shuffled neighbours. column stacks crystal blocks
 * upward and marks each with its part.
 */
package com.example.echogolem.world;

import com.example.echogolem.block.SculkCrystalBlock;
import com.example.echogolem.registry.ModBlocks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Свободно стоящий кристалл скалка: центральная колонна и один-два
 * боковых столбика на соседних клетках пола.
 */
public class GiantSculkCrystalFeature extends Feature<NoneFeatureConfiguration> {

    private static final Direction[] SIDES = {
            Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};

    public GiantSculkCrystalFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();

        BlockPos floor = findFloor(level, context.m_159777_());
        // The floor cell and the two cells above it must be empty, so the centre column always
        // fits.
        if (floor == null || !level.m_46859_(floor.m_7494_()) || !level.m_46859_(floor.m_6630_(2))) {
            return false;
        }

        // центральная колонна высотой три блока
        column(level, floor, 3);

        // один-два боковых столбика в случайных сторонах, если пол рядом почти на той же высоте
        List<Direction> dirs = new ArrayList<>(List.of(SIDES));
        // Shuffles a copy of SIDES with a java.util.Random seeded from the feature's random, so
        // the first one or two entries are distinct directions.
        Collections.shuffle(dirs, new Random(random.m_188505_()));
        int sideCount = 1 + random.m_188503_(2);

        for (int i = 0; i < sideCount; i++) {
            // Each side search starts one block above the neighbouring floor cell. A side floor
            // more than one block higher or lower is skipped.
            BlockPos side = findFloor(level, floor.m_121945_(dirs.get(i)).m_7494_());
            if (side == null || Math.abs(side.m_123342_() - floor.m_123342_()) > 1) continue;
            int height = 1 + random.m_188503_(2);
            column(level, side, height);
        }
        return true;
    }

    /**
     * Returns null if start is occupied. Otherwise it descends at most 12 blocks through empty
     * space and returns that position only if the block under it is sturdy on top.
     */
    @Nullable
    private static BlockPos findFloor(WorldGenLevel level, BlockPos start) {
        BlockPos.MutableBlockPos cursor = start.m_122032_();
        if (!level.m_46859_(cursor)) return null;
        for (int i = 0; i < 12; i++) {
            if (!level.m_46859_(cursor.m_7495_())) break;
            cursor.m_122173_(Direction.DOWN);
        }
        BlockPos below = cursor.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP) ? cursor.m_7949_() : null;
    }

    private static void column(WorldGenLevel level, BlockPos base, int height) {
        BlockState crystal = ModBlocks.SCULK_CRYSTAL.get().m_49966_();
        for (int i = 0; i < height; i++) {
            BlockPos place = base.m_6630_(i);
            // Stops at the first occupied cell, keeping the blocks already set.
            if (!level.m_46859_(place)) break;
            // Height 1 gives BASE only, 2 gives BASE then TIP, and 3 gives BASE, MIDDLE, TIP.
            SculkCrystalBlock.Part part = i == 0 ? SculkCrystalBlock.Part.BASE
                    : i == height - 1 ? SculkCrystalBlock.Part.TIP : SculkCrystalBlock.Part.MIDDLE;
            level.m_7731_(place, crystal.m_61124_(SculkCrystalBlock.PART, part), 2);
        }
    }
}
