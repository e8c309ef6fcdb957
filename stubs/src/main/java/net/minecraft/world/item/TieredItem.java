// Stand-in for net.minecraft.world.item.TieredItem: an item made of a tier, wearing out after the tier's uses.
package net.minecraft.world.item;

public class TieredItem extends Item {
    /**
     * Never read back here, unlike the game.
     */
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.m_41499_(tier.m_6609_()));
        this.tier = tier;
    }

}
