package com.example.echogolem.world;

import com.example.echogolem.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;

/**
 * Подземные пятна радиоактивного скалка возле городов. Вероятность пятна падает с расстоянием
 * в чанках до ближайшего города; дальше {@link #MAX_CHUNKS} чанков пятен нет.
 */
public class RadioactivePatchFeature extends Feature<NoneFeatureConfiguration> {
	/** Размещение городов, по которому считается расстояние до них. */
	private static final RandomSpreadStructurePlacement CITY = new RandomSpreadStructurePlacement(24, 8, RandomSpreadType.LINEAR, 20083232);
	/** Наибольшее расстояние в чанках от города, на котором ещё появляются пятна. */
	private static final int MAX_CHUNKS = 7;

	public RadioactivePatchFeature() {
		super(NoneFeatureConfiguration.f_67815_);
	}

	/** Расстояние Чебышёва в чанках до ближайшего города среди соседних ячеек 3x3, без загрузки чанков. */
	static int cityDistance(long seed, int cx, int cz) {
		// Starts at the maximum so any city found is closer; the 3x3 cells always supply one.
		int best = Integer.MAX_VALUE;
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
					// Stepping by 24 chunks, the placement spacing, visits this cell and its eight
					// neighbours.
					ChunkPos c = CITY.m_227008_(seed, cx + dx * 24, cz + dz * 24);
					best = Math.min(best, Math.max(Math.abs(c.f_45578_ - cx), Math.abs(c.f_45579_ - cz)));
			}
		}
		return best;
	}

	@Override
	public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
		WorldGenLevel level = ctx.m_159774_();
		RandomSource r = ctx.m_225041_();
		BlockPos o = ctx.m_159777_();

		// Shifting block coordinates right by 4 gives chunk coordinates, e.g. block x 100 is chunk
		// 6.
		int d = cityDistance(level.m_7328_(), o.m_123341_() >> 4, o.m_123343_() >> 4);
		if (d > MAX_CHUNKS) return false; // слишком далеко от города
		// Chance is 0.9 up to 3 chunks, then 0.50 at 4 down to 0.35 at 7 chunks.
		if (r.m_188501_() > (d <= 3 ? 0.9F : 0.55F - 0.05F * (d - 3))) return false; // дальше 3 чанков шанс падает с расстоянием

		// ищем воздух над заменяемым полом на высоте от -54 до -11
		BlockPos center = null;
		// Up to 60 samples within 7 blocks horizontally at y -54 to -11; a spot needs two air
		// blocks.
		for (int i = 0; i < 60 && center == null; i++) {
			BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos(
					o.m_123341_() + r.m_188503_(15) - 7, -54 + r.m_188503_(44), o.m_123343_() + r.m_188503_(15) - 7);
			if (!level.m_46859_(m) || !level.m_46859_(m.m_7494_())) continue;
			// Drops at most 12 blocks to reach the floor below the sampled air.
			for (int k = 0; k < 12 && level.m_46859_(m.m_7495_()); k++) m.m_122173_(Direction.DOWN);
			// center is the air block above the chosen floor, not the floor itself.
			if (canReplace(level, m.m_7495_())) center = m.m_7949_();
		}
		if (center == null) return false;

		// Radius 3 to 6 inclusive.
		int radius = 3 + r.m_188503_(4); // 3-6
		boolean hasCore = r.m_188503_(3) == 0;

		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				double dist = Math.sqrt(dx * dx + dz * dz);
				// Jitters the edge by up to half a block so the outline is not a clean circle.
				if (dist > radius + r.m_188501_() - 0.5F) continue;
				BlockPos floor = findFloor(level, center.m_7918_(dx, 0, dz));
				if (floor == null) continue;

				// к краю пятна плотность падает
				float chance = 1.0F - (float) (dist / (radius + 1.0));
				// Keep chance is 1.0 at the centre and about 0.25 plus a little at the edge, e.g.
				// radius 3 at distance 3 gives 0.25 + 0.75 * 0.25 = 0.44.
				if (r.m_188501_() > 0.25F + 0.75F * chance) continue;

				set(level, floor, ModBlocks.RADIOACTIVE_SCULK.get());
				if (r.m_188503_(4) == 0 && level.m_46859_(floor.m_7494_())) {
					placeVein(level, floor.m_7494_());
				}
				if (r.m_188503_(7) == 0 && level.m_46859_(floor.m_7494_())) {
					set(level, floor.m_7494_(), ModBlocks.RADIOACTIVE_SCULK.get());
					if (r.m_188503_(3) == 0 && level.m_46859_(floor.m_6630_(2))) {
						set(level, floor.m_6630_(2), ModBlocks.RADIOACTIVE_SCULK.get());
					}
				}
				if (r.m_188503_(22) == 0 && level.m_46859_(floor.m_7494_())) {
					level.m_7731_(floor.m_7494_(), ModBlocks.RADIOACTIVE_SCULK_SENSOR.get().m_49966_(), 2);
				}
			}
		}
		// иногда катализатор рядом с центром
		if (r.m_188503_(4) == 0) {
			BlockPos c = findFloor(level, center.m_7918_(r.m_188503_(5) - 2, 0, r.m_188503_(5) - 2));
			if (c != null) set(level, c, ModBlocks.RADIOACTIVE_SCULK_CATALYST.get());
		}
		// ядро в центре пятна
		if (hasCore) {
			BlockPos c = findFloor(level, center);
			if (c != null) {
				set(level, c, ModBlocks.RADIOACTIVE_SCULK_CORE.get());
				if (level.m_46859_(c.m_7494_())) {
					set(level, c.m_7494_(), ModBlocks.RADIOACTIVE_SCULK_CORE.get());
				}
			}
		}
		return true;
	}

	/** Жила, прилегающая к полу. */
	private static void placeVein(WorldGenLevel level, BlockPos pos) {
		BlockState vein = ModBlocks.RADIOACTIVE_SCULK_VEIN.get().m_49966_()
				.m_61124_(MultifaceBlock.m_153933_(Direction.DOWN), true);
		level.m_7731_(pos, vein, 2);
	}

	/** Поднимается до воздуха (до 5 блоков), опускается до пола (до 8) и возвращает пол, если его можно заменить. */
	private static BlockPos findFloor(WorldGenLevel level, BlockPos pos) {
		BlockPos.MutableBlockPos m = pos.m_122032_();
		// Climbs at most 5 blocks; without reaching air the column is skipped.
		for (int k = 0; k < 5 && !level.m_46859_(m); k++) m.m_122173_(Direction.UP);
		if (!level.m_46859_(m)) return null;
		for (int k = 0; k < 8 && level.m_46859_(m.m_7495_()); k++) m.m_122173_(Direction.DOWN);
		BlockPos floor = m.m_7495_();
		return canReplace(level, floor) ? floor : null;
	}

	private static boolean canReplace(WorldGenLevel level, BlockPos pos) {
		BlockState st = level.m_8055_(pos);
		// Excludes air, fluid-bearing blocks, block entities and non-occluding blocks, plus the
		// specific blocks listed.
		return !st.m_60795_() && st.m_60819_().m_76178_() && !st.m_155947_()
				&& st.m_60838_(level, pos)
				&& !st.m_60713_(Blocks.f_50752_) && !st.m_60713_(Blocks.f_220863_)
				&& !st.m_60713_(ModBlocks.RADIOACTIVE_SCULK.get()) && !st.m_60713_(ModBlocks.RADIOACTIVE_SCULK_CORE.get());
	}

	private static void set(WorldGenLevel level, BlockPos pos, Block block) {
		level.m_7731_(pos, block.m_49966_(), 2);
		// Schedules a tick 20 to 39 ticks after placement so the placed block runs its tick logic.
		level.m_186460_(pos, block, 20 + level.m_213780_().m_188503_(20));
	}
}
