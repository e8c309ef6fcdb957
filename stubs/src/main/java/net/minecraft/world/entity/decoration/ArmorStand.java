// Stand-in for net.minecraft.world.entity.decoration.ArmorStand: a stand that may be a marker.
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private boolean marker;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }

    public boolean m_31677_() { return marker; }


    /**
     * Reads only Marker, while Minecraft loads much more.
     */
    @Override
    protected void m_7378_(CompoundTag tag) { this.marker = tag.m_128471_("Marker"); }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128379_("Marker", marker); }
}
