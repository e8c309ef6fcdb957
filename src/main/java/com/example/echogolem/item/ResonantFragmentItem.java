/*
 * A BlockItem for resonant fragments that returns true from m_5812_, uses its own description id
 * from m_41467_, and appends one tooltip line in the color given at construction.
 */
package com.example.echogolem.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Shared BlockItem class for the resonant fragments: always glinting, with a
 * colored tooltip line.
 */
public class ResonantFragmentItem extends BlockItem {
    /**
     * The translation key and the formatting are set per instance by the constructor and applied
     * together in m_7373_.
     */
    private final String tooltipKey;
    private final ChatFormatting color;

    public ResonantFragmentItem(Block block, Item.Properties properties, String tooltipKey, ChatFormatting color) {
        super(block, properties);
        this.tooltipKey = tooltipKey;
        this.color = color;
    }

    @Override
    public String m_5524_() {
        return m_41467_(); // item's own description id instead of the block's
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // Returns true for every stack, whatever its data.
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(tooltipKey).m_130940_(color));
    }
}
