// Stand-in for net.minecraft.tags.TagKey: a named set of registry entries. Its members are given where the
// tag is made, in place of the game's tag data.
package net.minecraft.tags;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Equal only to itself, unlike the game's record, which compares registry and id.
 */
public class TagKey<T> {
    private final ResourceLocation location;
    private final Set<Object> members = Collections.newSetFromMap(new IdentityHashMap<>());

    public TagKey(ResourceLocation location) { this.location = location; }


    public void add(Object member) { members.add(member); }

    public boolean contains(Object member) { return members.contains(member); }

    @Override
    public String toString() { return "#" + location; }
}
