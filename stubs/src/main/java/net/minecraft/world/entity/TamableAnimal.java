// Stand-in for net.minecraft.world.entity.TamableAnimal: an owner, tameness and sitting.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private boolean tame;
    private boolean orderedToSit;
    private boolean inSittingPose;
    @Nullable
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean m_21824_() { return tame; }

    public void m_7105_(boolean tame) { this.tame = tame; }

    public void m_21828_(Player player) {
        // No taming advancement is triggered, unlike Minecraft.
        m_7105_(true);
        this.ownerUUID = player.m_20148_();
    }

    @Nullable
    public UUID m_21805_() { return ownerUUID; }


    @Nullable
    public LivingEntity m_269323_() {
        return ownerUUID == null ? null : m_9236_().m_46003_(ownerUUID);
    }

    public boolean m_21830_(LivingEntity entity) { return entity == m_269323_(); }

    public boolean m_21827_() { return orderedToSit; }

    public void m_21839_(boolean sit) { this.orderedToSit = sit; }


    public void m_21837_(boolean sitting) { this.inSittingPose = sitting; }

    @Override
    public boolean m_7307_(Entity other) {
        LivingEntity owner = m_269323_();
        return tame && owner != null && (other == owner || owner.m_7307_(other)) || super.m_7307_(other);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner is written as a string here, while Minecraft writes it with putUUID as an int
        // array.
        if (ownerUUID != null) tag.m_128359_("Owner", ownerUUID.toString());
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Owner")) {
            this.ownerUUID = UUID.fromString(tag.m_128461_("Owner"));
            this.tame = true;
        }
        this.orderedToSit = tag.m_128471_("Sitting");
        this.inSittingPose = orderedToSit;
    }
}
