package com.example.echogolem.item;

import net.minecraft.world.item.Item;

/**
 * The Echo Heart: a plain item, and the icon of the mod's creative tab.
 */
public class EchoHeartItem extends Item {

    /**
     * No behaviour beyond a plain Item.
     */
    public EchoHeartItem(Item.Properties properties) {
        super(properties);
    }
}
