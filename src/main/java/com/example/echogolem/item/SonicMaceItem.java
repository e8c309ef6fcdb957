package com.example.echogolem.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A mace whose hits after a fall smash harder; SonicMaceEvents adds the bonus to the hit.
 */
public class SonicMaceItem extends Item {

    private static final float MIN_SMASH_FALL = 1.5F;

    public SonicMaceItem(Item.Properties properties) {
        super(properties);
    }

    /** False once the mace is one hit from breaking. */
    public static boolean isUsable(ItemStack stack) {
        // A damage value one below the maximum means the next hit breaks it, e.g. with a maximum
        // of 500 the mace is usable while damage is under 499.
        return stack.m_41773_() < stack.m_41776_() - 1;
    }

    /** A smash needs a fall of more than 1.5 blocks, not an elytra glide. */
    public static boolean canSmashAttack(Player player) {
        return player.f_19789_ > MIN_SMASH_FALL && !player.m_21255_();
    }

    /** 4 per block fallen for the first 3 blocks, 2 per block up to 8, then 1 per block. */
    public static float getSmashBonusDamage(Player player) {
        float fall = player.f_19789_;
        float first = Math.min(fall, 3.0F);
        float second = Math.max(0.0F, Math.min(fall, 8.0F) - 3.0F);
        float rest = Math.max(0.0F, fall - 8.0F);
        // E.g. a fall of 10 gives 4 * 3 + 2 * 5 + 2 = 24.
        return 4.0F * first + 2.0F * second + rest;
    }

    /** A hit costs one durability; the smash bonus is added by SonicMaceEvents, not here. */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The callback runs only if the mace breaks, and reports the break for the main hand.
        stack.m_41622_(1, attacker, e -> e.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }
}
