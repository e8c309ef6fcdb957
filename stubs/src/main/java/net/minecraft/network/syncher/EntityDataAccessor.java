// Stand-in for net.minecraft.network.syncher.EntityDataAccessor: the key of one synced value.
package net.minecraft.network.syncher;

/**
 * Equality is identity here; the game's accessors are equal when their ids match.
 */
public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int m_135015_() { return id; }


    @Override
    public String toString() { return "<entity data: " + id + ">"; }
}
