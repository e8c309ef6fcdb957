// Stand-in for net.minecraft.world.level.block.entity.BlockEntity: data at a block position.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    @Nullable
    protected Level f_58857_;
    private boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        if (type == null) throw new IllegalStateException("Block entity type is not registered yet");
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() { return type; }

    public BlockPos m_58899_() { return f_58858_; }

    /**
     * The game returns the stored state; this stub reads the level's current state once a level is
     * set.
     */
    public BlockState m_58900_() { return f_58857_ == null ? blockState : f_58857_.m_8055_(f_58858_); }

    @Nullable
    public Level m_58904_() { return f_58857_; }

    public void m_142339_(Level level) { this.f_58857_ = level; }

    public boolean m_58901_() { return remove || f_58857_ != null && f_58857_.m_7702_(f_58858_) != this; }




}
