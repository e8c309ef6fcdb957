// Stand-in for net.minecraft.world.level.block.state.properties.Property: a named block state property and its values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * No equals or hashCode here, so state maps key properties by identity; Minecraft compares names
 * and values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String m_61708_() { return name; }


    /** The values in order; the first is the one a fresh state takes. */
    public abstract List<T> m_6908_();

    public abstract String m_6940_(T value);

    @Override
    public String toString() { return name; }
}
