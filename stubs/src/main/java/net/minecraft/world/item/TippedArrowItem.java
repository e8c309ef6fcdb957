// Stand-in for net.minecraft.world.item.TippedArrowItem: an arrow whose name comes from its potion.
package net.minecraft.world.item;

import net.minecraft.world.item.alchemy.PotionUtils;

public class TippedArrowItem extends Item {
    public TippedArrowItem(Properties properties) { super(properties); }

    @Override
    public String m_5671_(ItemStack stack) { return PotionUtils.m_43579_(stack).m_43492_(m_5524_() + ".effect."); }
}
