/*
 * Ground-cover plant block in a plain and a radioactive variant, chosen at construction. It can be
 * placed only on a floor with a sturdy upward face, and its outline shifts by the state's
 * per-position offset. The radioactive variant calls RadioactivePulse on the server while entities
 * stand in it. Both variants emit occasional client-side particles, the radioactive one more often
 * and in purple dust.
 */
package com.example.echogolem.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

/** Low sculk ground cover; the radioactive variant pulses radiation on entities standing in it. */
public class SculkSproutsBlock extends BushBlock {
    /**
     * Box in pixel units from 2 to 14 on X and Z and from 0 to 12 on Y: a 12-pixel column centred
     * on the block.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 12, 14);
    /**
     * RGB components in 0..1 for the radioactive variant's dust.
     */
    private static final Vector3f PURPLE = new Vector3f(0.7f, 0.25f, 1f);
    private final boolean radioactive;

    public SculkSproutsBlock(BlockBehaviour.Properties props, boolean radioactive) {
        super(props);
        this.radioactive = radioactive;
    }

    @Override
    protected boolean m_6266_(BlockState floor, BlockGetter level, BlockPos pos) {
        return floor.m_60783_(level, pos, Direction.UP);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Moving the shape by the state's offset keeps the outline on top of a shifted model.
        Vec3 off = state.m_60824_(level, pos);
        return SHAPE.m_83216_(off.f_82479_, off.f_82480_, off.f_82481_);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // The game-time modulo gate allows a pulse on only one tick in ten, and nothing runs on a
        // client level. Each entity inside on that tick triggers its own call.
        if (radioactive && !level.f_46443_ && level.m_46467_() % 10 == 0)
            RadioactivePulse.apply(level, pos, 1, 0);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Returns early unless nextInt gives 0, a chance of 1 in 12 for the radioactive variant
        // and 1 in 30 for the plain one.
        if (random.m_188503_(radioactive ? 12 : 30) != 0) return;
        // Random point over the whole block footprint, from 0.4 to 1.0 above the block's base.
        double x = pos.m_123341_() + random.m_188500_(), y = pos.m_123342_() + 0.4 + random.m_188500_() * 0.6, z = pos.m_123343_() + random.m_188500_();
        if (radioactive) level.m_7106_(new DustParticleOptions(PURPLE, 0.6f), x, y, z, 0, 0.02, 0);
        else level.m_7106_(ParticleTypes.f_235900_, x, y, z, 0, 0.01, 0);
    }
}
