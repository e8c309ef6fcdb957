/*
 * Tracks temporary veins per level as a saved map from packed position to expiry game tick. The
 * add method records or replaces a position and marks the data for saving. A server tick handler
 * runs expire every 20 ticks, which clears due positions in loaded chunks if they still hold the
 * checked block and then forgets them.
 */
package com.example.echogolem.world;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Временные скалк-жилы. Для каждой позиции хранится игровой тик, после которого жила
 * удаляется, если она ещё на месте.
 */
@Mod.EventBusSubscriber(modid = "echogolem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SculkContamination extends SavedData {
	private static final String NAME = "echogolem_contamination";

	/**
	 * The map is keyed by packed position, so a repeated add for one position keeps only the
	 * latest expiry.
	 */
	private final Map<Long, Long> pending = new HashMap<>();

	public static SculkContamination get(ServerLevel level) {
		return level.m_8895_().m_164861_(SculkContamination::load, SculkContamination::new, NAME);
	}

	public static SculkContamination load(CompoundTag tag) {
		SculkContamination data = new SculkContamination();
		// The element type 10 matches the compound entries that the save method writes under
		// "veins".
		ListTag list = tag.m_128437_("veins", 10);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag c = list.m_128728_(i);
			data.pending.put(c.m_128454_("pos"), c.m_128454_("expire"));
		}
		return data;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		ListTag list = new ListTag();
		for (Map.Entry<Long, Long> en : pending.entrySet()) {
			CompoundTag c = new CompoundTag();
			c.m_128356_("pos", en.getKey());
			c.m_128356_("expire", en.getValue());
			list.add(c);
		}
		tag.m_128365_("veins", list);
		return tag;
	}

	public void add(BlockPos pos, long expireTick) {
		pending.put(pos.m_121878_(), expireTick);
		// Marking the data changed makes the new entry persist with the level.
		m_77762_();
	}

	/** Убирает из мира жилы, чьё время вышло (только в загруженных чанках). */
	private void expire(ServerLevel level) {
		if (pending.isEmpty()) return;
		long now = level.m_46467_();
		Iterator<Map.Entry<Long, Long>> it = pending.entrySet().iterator();
		boolean changed = false;
		while (it.hasNext()) {
			Map.Entry<Long, Long> en = it.next();
			// With an expire of 105, the pass at tick 100 skips the entry and the pass at tick 120
			// clears it.
			if (now < en.getValue()) continue;
			BlockPos pos = BlockPos.m_122022_(en.getKey());
			if (level.m_46749_(pos)) {
				// Only the checked block is cleared, so anything that has replaced it at this
				// position is left untouched.
				if (level.m_8055_(pos).m_60713_(Blocks.f_220856_)) {
					level.m_7471_(pos, false);
					level.m_8767_(ParticleTypes.f_235898_,
							pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5, 1, 0.2, 0.05, 0.2, 0.01);
				}
				// Removing through the iterator lets the map shrink during the loop. Entries in
				// unloaded chunks stay for a later pass.
				it.remove();
				changed = true;
			}
		}
		if (changed) m_77762_();
	}

	@SubscribeEvent
	public static void onLevelTick(TickEvent.LevelTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.side.isClient()) return;
		if (!(event.level instanceof ServerLevel level)) return;
		// This handler runs on game times divisible by 20, which is a different tick from the
		// fallout pass at remainder 7.
		if (level.m_46467_() % 20 != 0) return;
		get(level).expire(level);
	}
}
