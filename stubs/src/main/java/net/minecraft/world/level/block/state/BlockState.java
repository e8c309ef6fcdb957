// Stand-in for net.minecraft.world.level.block.state.BlockState: a block with property values; what the world asks
// of a state goes to its block.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<?, ?> definition;

    BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<?, ?> definition) {
        this.owner = owner;
        this.values = values;
        this.definition = definition;
    }

    // --- properties -------------------------------------------------------------------------

    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property))
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.m_6908_().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        if (values.get(property).equals(value)) return this;
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return definition.get(next);
    }


    // --- what the block says ----------------------------------------------------------------

    public Block m_60734_() { return owner; }

    public boolean m_60713_(Block block) { return owner == block; }

    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(owner); }

    public boolean m_60795_() { return owner instanceof AirBlock; }

    public boolean m_155947_() { return owner instanceof EntityBlock; }

    /**
     * Always the empty fluid in this stub, unlike Minecraft, where a waterlogged state gives
     * water.
     */
    public FluidState m_60819_() { return FluidState.EMPTY; }

    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }

    public int m_60791_() { return owner.properties().lightEmission.applyAsInt(this); }

    public boolean m_247087_() { return owner.properties().replaceable || m_60795_(); }



    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return owner.m_5939_(this, level, pos, CollisionContext.m_82749_()); }

    /** Whether the collision shape covers the whole face on that side. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // This stub reads the collision shape and needs one box that reaches and spans the face
        // alone. Minecraft uses the support shape and also counts a face that several boxes cover
        // together.
        for (AABB b : m_60812_(level, pos).m_83299_()) {
            boolean reaches = switch (face) {
                case DOWN -> b.f_82289_ <= 0.0;
                case UP -> b.f_82292_ >= 1.0;
                case NORTH -> b.f_82290_ <= 0.0;
                case SOUTH -> b.f_82293_ >= 1.0;
                case WEST -> b.f_82288_ <= 0.0;
                case EAST -> b.f_82291_ >= 1.0;
            };
            boolean covers = switch (face.m_122434_()) {
                case X -> b.f_82289_ <= 0 && b.f_82292_ >= 1 && b.f_82290_ <= 0 && b.f_82293_ >= 1;
                case Y -> b.f_82288_ <= 0 && b.f_82291_ >= 1 && b.f_82290_ <= 0 && b.f_82293_ >= 1;
                case Z -> b.f_82288_ <= 0 && b.f_82291_ >= 1 && b.f_82289_ <= 0 && b.f_82292_ >= 1;
            };
            if (reaches && covers) return true;
        }
        return false;
    }

    /** An occluding block with a full cube shape. */
    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        if (!owner.properties().canOcclude) return false;
        var boxes = m_60812_(level, pos).m_83299_();
        // Only a single full box counts here. Minecraft uses the occlusion shape and accepts
        // several boxes that together fill the cube.
        return boxes.size() == 1 && boxes.get(0).f_82288_ <= 0 && boxes.get(0).f_82289_ <= 0 && boxes.get(0).f_82290_ <= 0
                && boxes.get(0).f_82291_ >= 1 && boxes.get(0).f_82292_ >= 1 && boxes.get(0).f_82293_ >= 1;
    }

    /** The model's random sideways shift for blocks that have one, from the position. */
    public Vec3 m_60824_(BlockGetter level, BlockPos pos) {
        if (owner.properties().offsetType == net.minecraft.world.level.block.state.BlockBehaviour.OffsetType.NONE) return Vec3.f_82478_;
        long h = pos.m_123341_() * 3129871L ^ pos.m_123343_() * 116129781L;
        h = h * h * 42317861L + h * 11L;
        // Height is always 0 here, and nothing is clamped to the block's maximum offset. In
        // Minecraft, the offset type that includes height also moves the model vertically.
        return new Vec3((((h >> 16) & 15L) / 15.0 - 0.5) * 0.5, 0.0, (((h >> 24) & 15L) / 15.0 - 0.5) * 0.5);
    }

    public boolean m_60710_(LevelReader level, BlockPos pos) { return owner.m_7898_(this, level, pos); }

    public BlockState m_60728_(Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return owner.m_7417_(this, dir, neighbor, level, pos, neighborPos);
    }

    public BlockState m_60717_(Rotation rotation) { return owner.m_6843_(this, rotation); }



    // --- what the world tells the block -----------------------------------------------------

    public void m_60696_(Level level, BlockPos pos, BlockState old, boolean moving) { owner.m_6807_(this, level, pos, old, moving); }

    public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moving) { owner.m_6810_(this, level, pos, newState, moving); }

    public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) { owner.m_213897_(this, level, pos, random); }

    public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) { owner.m_213898_(this, level, pos, random); }

    public void m_60682_(Level level, BlockPos pos, Entity entity) { owner.m_7892_(this, level, pos, entity); }

    @Override
    public String toString() { return "Block{" + owner + "}" + (values.isEmpty() ? "" : values.toString()); }
}
