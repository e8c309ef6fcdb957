/*
 * At the end of each server-side player tick, while either hand holds a crimson lantern, places
 * the lantern-light block at the block containing the player's m_146892_ point and schedules a
 * tick for it 4 ticks later.
 */
package com.example.echogolem.item;

import com.example.echogolem.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "echogolem")
public final class LanternLightEvents {
	private LanternLightEvents() {
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !event.side.isServer()) {
			return;
		}
		Player player = event.player;
		if (!(player.m_9236_() instanceof ServerLevel level) || !CrimsonSculkLanternItem.isHeldBy(player)) {
			return;
		}
		BlockPos pos = BlockPos.m_274446_(player.m_146892_());
		// Positions that fail the m_60795_ check are left alone, so the light does not replace
		// them.
		if (!level.m_8055_(pos).m_60795_()) {
			return;
		}
		BlockState light = ModBlocks.LANTERN_LIGHT.get().m_49966_();
		level.m_7731_(pos, light, 2);

		// A tick is scheduled only right after a placement, because positions that failed the
		// check above have already returned.
		level.m_186460_(pos, light.m_60734_(), 4);
	}
}
