// Stand-in for net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement: one candidate
// chunk per square cell of spacing chunks, at a seeded offset that keeps the separation from the next cell's.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Objects;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;

public class RandomSpreadStructurePlacement {
    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;
    private final int salt;

    public RandomSpreadStructurePlacement(int spacing, int separation, RandomSpreadType spreadType, int salt) {
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
        this.salt = salt;
    }

    public ChunkPos m_227008_(long seed, int chunkX, int chunkZ) {
        int cellX = Math.floorDiv(chunkX, spacing);
        int cellZ = Math.floorDiv(chunkZ, spacing);
        // Seeded with Objects.hash, so the candidate chunks differ from the ones Minecraft picks
        // for the same world seed.
        RandomSource random = RandomSource.m_216335_(Objects.hash(seed, cellX, cellZ, salt));
        int range = spacing - separation;
        return new ChunkPos(cellX * spacing + spreadType.m_227019_(random, range), cellZ * spacing + spreadType.m_227019_(random, range));
    }
}
