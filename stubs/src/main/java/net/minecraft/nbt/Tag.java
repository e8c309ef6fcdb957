// Stand-in for net.minecraft.nbt.Tag: a stored value with its type id.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();

    Tag m_6426_();
}
