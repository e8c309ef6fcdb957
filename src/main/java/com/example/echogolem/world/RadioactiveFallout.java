/*
 * Keeps a per-level saved map of positions temporarily turned into radioactive sculk, each with
 * the game tick it expires at and the registry id of the block to restore. The add method records
 * a position and marks the data for saving, and the save and load methods round-trip the map
 * through the same tag keys. A server tick handler runs expire every 20 ticks, which restores due
 * positions in loaded chunks and then forgets them.
 */
package com.example.echogolem.world;

import com.example.echogolem.registry.ModBlocks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Блоки, временно превращённые в радиоактивный скалк. Для каждого запоминается исходный блок
 * и игровой тик, после которого он возвращается на место.
 */
@Mod.EventBusSubscriber(modid = "echogolem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RadioactiveFallout extends SavedData {
	private static final String NAME = "echogolem_fallout";

	/**
	 * The expiry is an absolute game tick, and the original block is kept as its registry id
	 * string so it can be written to and read back from the saved tag.
	 */
	private record Entry(long expire, String block) {
	}

	/**
	 * The map is keyed by the packed long of the position, so adding the same position again
	 * replaces its earlier entry instead of adding a second one.
	 */
	private final Map<Long, Entry> pending = new HashMap<>();

	public static RadioactiveFallout get(ServerLevel level) {
		return level.m_8895_().m_164861_(RadioactiveFallout::load, RadioactiveFallout::new, NAME);
	}

	public static RadioactiveFallout load(CompoundTag tag) {
		RadioactiveFallout data = new RadioactiveFallout();
		// The element type 10 matches the compound entries that the save method writes under
		// "blocks".
		ListTag list = tag.m_128437_("blocks", 10);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag c = list.m_128728_(i);
			data.pending.put(c.m_128454_("pos"), new Entry(c.m_128454_("expire"), c.m_128461_("block")));
		}
		return data;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		ListTag list = new ListTag();
		for (Map.Entry<Long, Entry> en : pending.entrySet()) {
			CompoundTag c = new CompoundTag();
			c.m_128356_("pos", en.getKey());
			c.m_128356_("expire", en.getValue().expire());
			c.m_128359_("block", en.getValue().block());
			list.add(c);
		}
		tag.m_128365_("blocks", list);
		return tag;
	}

	public void add(BlockPos pos, long expireTick, Block original) {
		pending.put(pos.m_121878_(), new Entry(expireTick,
				BuiltInRegistries.f_256975_.m_7981_(original).toString()));
		// Marking the data changed makes the new entry persist with the level.
		m_77762_();
	}

	/**
	 * Возвращает истёкшим блокам их сохранённый исходный блок (только в загруженных чанках).
	 * Если на месте уже не радиоактивный скалк, запись просто удаляется, не трогая мир.
	 */
	private void expire(ServerLevel level) {
		if (pending.isEmpty()) return;
		long now = level.m_46467_();
		Iterator<Map.Entry<Long, Entry>> it = pending.entrySet().iterator();
		boolean changed = false;
		while (it.hasNext()) {
			Map.Entry<Long, Entry> en = it.next();
			// An entry that is not yet due is skipped. With an expire of 100, the pass at tick 87
			// skips it and the pass at tick 107 handles it.
			if (now < en.getValue().expire()) continue;
			BlockPos pos = BlockPos.m_122022_(en.getKey());
			if (level.m_46749_(pos)) {
				if (level.m_8055_(pos).m_60713_(ModBlocks.RADIOACTIVE_SCULK.get())) {
					Block original = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(en.getValue().block()));
					level.m_7731_(pos, original.m_49966_(), 3);
					level.m_8767_(ParticleTypes.f_235898_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.1,
							pos.m_123343_() + 0.5, 2, 0.25, 0.05, 0.25, 0.01);
				}
				// The entry is dropped whether or not the block was restored. Entries in unloaded
				// chunks never reach this line and wait for a later pass.
				it.remove();
				changed = true;
			}
		}
		// The data is marked for saving only when at least one entry was removed.
		if (changed) m_77762_();
	}

	@SubscribeEvent
	public static void onLevelTick(TickEvent.LevelTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.side.isClient()) return;
		if (!(event.level instanceof ServerLevel level)) return;
		// This handler runs once per 20 ticks, on game times with remainder 7 (7, 27, 47, and so
		// on), so a due entry can wait up to 19 ticks.
		if (level.m_46467_() % 20 != 7) return;
		get(level).expire(level);
	}
}
