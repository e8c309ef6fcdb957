// Stand-in for net.minecraft.util.StringRepresentable: the serialized name of an enum value.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
