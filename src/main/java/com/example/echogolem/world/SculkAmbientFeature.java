package com.example.echogolem.world;

import com.example.echogolem.entity.SculkMawPlantEntity;
import com.example.echogolem.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Ambient sculk decoration: veins, sensors, sprouts, carpets, clusters, bone pillars, lamps
 * and maw plants.
 *
 * <p>The <em>radioactive</em> variant uses the radioactive blocks and a different mix, adding
 * veins and sensors.</p>
 */
public class SculkAmbientFeature extends Feature<NoneFeatureConfiguration> {
	private final boolean radioactive;

	public SculkAmbientFeature(boolean radioactive) {
		super(NoneFeatureConfiguration.f_67815_);
		this.radioactive = radioactive;
	}

	@Override
	public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
		WorldGenLevel level = ctx.m_159774_();
		RandomSource r = ctx.m_225041_();
		BlockPos o = ctx.m_159777_();

		// The radioactive variant makes fewer attempts, 90 against 120.
		int attempts = radioactive ? 90 : 120;
		int placed = 0;
		for (int i = 0; i < attempts; i++) {
			// Samples within 8 blocks horizontally and 6 vertically of the origin; only air
			// positions are decorated.
			BlockPos p = o.m_7918_(r.m_188503_(17) - 8, r.m_188503_(13) - 6, r.m_188503_(17) - 8);
			if (!level.m_46859_(p)) continue;
			if (decorate(level, r, p)) placed++;
		}
		return placed > 0;
	}

	private boolean decorate(WorldGenLevel level, RandomSource r, BlockPos p) {
		// roll is 0 to 99, so each branch's share is the gap between thresholds, e.g. radioactive
		// veins 28%, maws 14%.
		int roll = r.m_188503_(100);
		if (radioactive) {
			if (roll < 28) return placeVeins(level, r, p);      // veins
			if (roll < 38) return placeSensor(level, r, p);     // sensor
			if (roll < 54) return placeSprouts(level, p);       // sprouts
			if (roll < 64) return placeCarpet(level, p);        // carpet
			if (roll < 76) return placeCluster(level, r, p);    // clusters
			if (roll < 84) return placePillar(level, r, p);     // bone pillars
			if (roll < 86) return placeLamp(level, r, p);       // lamps
			return placeMaw(level, r, p);                       // maw plant
		}
		if (roll < 24) return placeSprouts(level, p);
		if (roll < 44) return placeCarpet(level, p);
		if (roll < 64) return placeCluster(level, r, p);
		if (roll < 76) return placePillar(level, r, p);
		if (roll < 85) return placeLamp(level, r, p);
		return placeMaw(level, r, p);                            // maw plant
	}

	/** Whether the given face of the block at pos is sturdy. */
	private static boolean sturdy(WorldGenLevel level, BlockPos pos, Direction face) {
		return level.m_8055_(pos).m_60783_(level, pos, face);
	}

	/** Whether the block below p has a sturdy top face. */
	private static boolean floor(WorldGenLevel level, BlockPos p) {
		return sturdy(level, p.m_7495_(), Direction.UP);
	}

	private Block pick(Block normal, Block radioactiveBlock) {
		return radioactive ? radioactiveBlock : normal;
	}

	/**
	 * Non-radioactive variant only: with a 2 in 5 chance turns the supporting block into sculk
	 * if it is in the checked block tag.
	 */
	private void maybeSculkify(WorldGenLevel level, RandomSource r, BlockPos support) {
		if (radioactive || r.m_188503_(5) >= 2) return;
		if (level.m_8055_(support).m_204336_(BlockTags.f_13061_)) {
			level.m_7731_(support, Blocks.f_220855_.m_49966_(), 2);
		}
	}

	/** Radioactive vein on random sturdy neighbouring faces, merged with an existing vein. */
	private boolean placeVeins(WorldGenLevel level, RandomSource r, BlockPos p) {
		Block vein = ModBlocks.RADIOACTIVE_SCULK_VEIN.get();
		// Reuses an existing vein's state so its faces are kept and new ones are added.
		BlockState state = level.m_8055_(p).m_60713_(vein) ? level.m_8055_(p) : vein.m_49966_();
		boolean any = false;
		for (Direction d : Direction.values()) {
			// Each of the six faces is added with chance 0.65, and only against a sturdy
			// neighbouring face.
			if (r.m_188501_() < 0.65F && sturdy(level, p.m_121945_(d), d.m_122424_())) {
				state = state.m_61124_(MultifaceBlock.m_153933_(d), true);
				any = true;
			}
		}
		// No face chosen means nothing is placed and the attempt counts as failed.
		return any && level.m_7731_(p, state, 2);
	}

	/** Radioactive sculk sensor on a floor. */
	private boolean placeSensor(WorldGenLevel level, RandomSource r, BlockPos p) {
		if (!floor(level, p)) return false;
		level.m_7731_(p, ModBlocks.RADIOACTIVE_SCULK_SENSOR.get().m_49966_(), 2);
		return true;
	}

	/** Sprouts on a floor. */
	private boolean placeSprouts(WorldGenLevel level, BlockPos p) {
		if (!floor(level, p)) return false;
		Block sprouts = pick(ModBlocks.SCULK_SPROUTS.get(), ModBlocks.RADIOACTIVE_SCULK_SPROUTS.get());
		return level.m_7731_(p, sprouts.m_49966_(), 2);
	}

	/** Carpet on a floor. */
	private boolean placeCarpet(WorldGenLevel level, BlockPos p) {
		if (!floor(level, p)) return false;
		Block carpet = pick(ModBlocks.SCULK_CARPET.get(), ModBlocks.RADIOACTIVE_SCULK_CARPET.get());
		return level.m_7731_(p, carpet.m_49966_(), 2);
	}

	/** Cluster attached to the first sturdy neighbour, checking directions from a random start. */
	private boolean placeCluster(WorldGenLevel level, RandomSource r, BlockPos p) {
		Block cluster = pick(ModBlocks.SCULK_CLUSTER.get(), ModBlocks.RADIOACTIVE_SCULK_CLUSTER.get());
		Direction[] dirs = Direction.values();
		int start = r.m_188503_(dirs.length);
		for (int i = 0; i < dirs.length; i++) {
			// Wrapping from a random start avoids always favouring the first direction.
			Direction support = dirs[(start + i) % dirs.length];
			if (sturdy(level, p.m_121945_(support), support.m_122424_())) {
				BlockState s = cluster.m_49966_().m_61124_(
						BlockStateProperties.f_61372_, support.m_122424_());
				if (level.m_7731_(p, s, 2)) {
					// The support is only changed after the cluster was actually placed.
					maybeSculkify(level, r, p.m_121945_(support));
					return true;
				}
			}
		}
		return false;
	}

	/** Vertical bone pillar 2-4 blocks high, stopping at the first non-air block. */
	private boolean placePillar(WorldGenLevel level, RandomSource r, BlockPos p) {
		if (!floor(level, p)) return false;
		Block pillar = pick(ModBlocks.SCULK_BONE_PILLAR.get(), ModBlocks.RADIOACTIVE_SCULK_BONE_PILLAR.get());
		BlockState s = pillar.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
		// Height 2 to 4.
		int height = 2 + r.m_188503_(3);
		int done = 0;
		for (int i = 0; i < height; i++) {
			if (!level.m_46859_(p.m_6630_(i))) break;
			level.m_7731_(p.m_6630_(i), s, 2);
			done++;
		}
		// The block under the pillar may become sculk only if at least one segment was placed.
		if (done > 0) maybeSculkify(level, r, p.m_7495_());
		return done > 0;
	}

	/** Lamp replacing a random neighbouring block that is sculk or in the checked block tag. */
	private boolean placeLamp(WorldGenLevel level, RandomSource r, BlockPos p) {
		Direction d = Direction.values()[r.m_188503_(6)];
		BlockPos target = p.m_121945_(d);
		BlockState old = level.m_8055_(target);
		// Only replaces a block in the checked tag or plain sculk; otherwise nothing happens.
		if (!old.m_204336_(BlockTags.f_13061_) && !old.m_60713_(Blocks.f_220855_)) return false;

		Block lamp = pick(ModBlocks.SCULK_LAMP.get(), ModBlocks.RADIOACTIVE_SCULK_LAMP.get());
		if (!level.m_7731_(target, lamp.m_49966_(), 2)) return false;
		// the radioactive lamp gets a scheduled block tick
		if (radioactive) {
			level.m_186460_(target, lamp, 20 + r.m_188503_(20));
		}
		return true;
	}

	/** Maw plant on a floor with four air blocks above; attempted only half the time. */
	private boolean placeMaw(WorldGenLevel level, RandomSource r, BlockPos p) {
		// Halves the maw rate, so its nominal share is in effect half as large.
		if (r.m_188503_(2) != 0) return false;
		if (!floor(level, p)) return false;
		// Checks p and the three blocks above it, four in all.
		for (int i = 0; i < 4; i++) {
			if (!level.m_46859_(p.m_6630_(i))) return false;
		}
		// size 0 usually, 1 or 2 in one case of three
		int size = r.m_188503_(3) == 0 ? 1 + r.m_188503_(2) : 0;
		boolean rad = radioactive || r.m_188503_(4) == 0; // the normal variant still gets a radioactive maw 1 time in 4
		SculkMawPlantEntity.spawnAt(level, p, rad, size, r);
		return true;
	}
}
