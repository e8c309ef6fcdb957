// Stand-in for net.minecraft.world.level.levelgen.feature.Feature: something placed during world generation.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Object configurationCodec;

    public Feature(Object configurationCodec) { this.configurationCodec = configurationCodec; }

    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    /** How the game places a configured feature. */
    public boolean m_225028_(FC config, WorldGenLevel level, RandomSource random, BlockPos origin) {
        // Minecraft returns false when the level can't write at origin; nothing checks that here.
        return m_142674_(new FeaturePlaceContext<>(level, random, origin, config));
    }
}
