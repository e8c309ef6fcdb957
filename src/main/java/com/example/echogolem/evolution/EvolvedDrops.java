/*
 * When a warden dies evolved on the server, adds one radioactive resonant fragment to its drops.
 */
package com.example.echogolem.evolution;

import com.example.echogolem.registry.ModItems;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "echogolem")
public final class EvolvedDrops {

	private EvolvedDrops() {
	}

	@SubscribeEvent
	public static void onDrops(LivingDropsEvent event) {
		if (!(event.getEntity() instanceof Warden warden)) {
			return;
		}

		// The f_46443_ check keeps clients from adding drops, so isEvolved here reads the EVOLVED
		// effect directly rather than synced ids.
		if (!warden.m_9236_().f_46443_ && Evolution.isEvolved(warden)) {
			// The fragment is placed one block above the warden's position.
			ItemEntity drop = new ItemEntity(warden.m_9236_(), warden.m_20185_(), warden.m_20186_() + 1.0D,
					warden.m_20189_(), new ItemStack(ModItems.RADIOACTIVE_RESONANT_FRAGMENT.get(), 1));
			drop.m_32060_();
			event.getDrops().add(drop);
		}
	}
}
