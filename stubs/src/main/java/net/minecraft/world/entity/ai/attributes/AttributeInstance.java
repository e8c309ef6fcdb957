// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeInstance: a base value and its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }


    public double m_22115_() { return baseValue; }

    /**
     * Changes the base without the change callback Minecraft fires for syncing.
     */
    public void m_22100_(double v) { this.baseValue = v; }

    @Nullable
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }



    private void add(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void m_22118_(AttributeModifier m) { add(m); }


    public void m_22120_(UUID id) { modifiers.remove(id); }


    /** Base plus additions, then each MULTIPLY_BASE adds a share of that, then each MULTIPLY_TOTAL scales the whole. */
    public double m_22135_() {
        double d0 = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) d0 += m.m_22218_();
        double d1 = d0;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) d1 += d0 * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) d1 *= 1.0 + m.m_22218_();
        return attribute.m_6740_(d1);
    }
}
