package com.example.echogolem.item;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds the Sonic Mace smash bonus to a player's attack damage when the held mace
 * is usable and a smash attack is possible.
 */
@Mod.EventBusSubscriber(modid = "echogolem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SonicMaceEvents {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only direct player attacks count; indirect hits such as projectiles are ignored.
        if (!event.getSource().m_276093_(DamageTypes.f_268464_)) return;
        // Uses the causing entity, so the bonus goes to the player who swung.
        if (!(event.getSource().m_7639_() instanceof Player player)) return;

        ItemStack stack = player.m_21205_();
        if (!(stack.m_41720_() instanceof SonicMaceItem)
                || !SonicMaceItem.isUsable(stack)
                || !SonicMaceItem.canSmashAttack(player)) {
            return;
        }

        // Adds to whatever amount is current when this handler runs, so other handlers' changes to
        // the amount come before or after depending on order.
        event.setAmount(event.getAmount() + SonicMaceItem.getSmashBonusDamage(player));
    }
}
