// Stand-in for net.minecraft.world.level.block.MultifaceBlock: a thin growth on any of a block's six faces, each
// needing a sturdy face to hold on to.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike the game's class, this stub does not override rotate or mirror, so rotating or mirroring
 * a structure leaves each face flag where it was.
 */
public abstract class MultifaceBlock extends Block {
    private static final Map<Direction, BooleanProperty> FACES = new EnumMap<>(Map.of(
            Direction.UP, BlockStateProperties.f_61366_, Direction.DOWN, BlockStateProperties.f_61367_,
            Direction.NORTH, BlockStateProperties.f_61368_, Direction.EAST, BlockStateProperties.f_61369_,
            Direction.SOUTH, BlockStateProperties.f_61370_, Direction.WEST, BlockStateProperties.f_61371_));

    public MultifaceBlock(Properties properties) {
        super(properties);
        BlockState s = f_49792_.m_61090_();
        for (BooleanProperty p : FACES.values()) s = s.m_61124_(p, false);
        m_49959_(s);
    }

    public static BooleanProperty m_153933_(Direction face) { return FACES.get(face); }

    public abstract MultifaceSpreader m_213612_();

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        for (Direction d : Direction.values()) builder.m_61104_(FACES.get(d));
    }

    public static boolean m_153900_(BlockState state, Direction face) {
        BooleanProperty p = m_153933_(face);
        return state.m_61138_(p) && state.m_61143_(p);
    }

    /** One sixteenth-thick plate on each face it covers. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        List<AABB> plates = new ArrayList<>();
        double t = 1.0 / 16.0;
        for (Direction d : Direction.values()) {
            if (!m_153900_(state, d)) continue;
            plates.add(switch (d) {
                case DOWN -> new AABB(0, 0, 0, 1, t, 1);
                case UP -> new AABB(0, 1 - t, 0, 1, 1, 1);
                case NORTH -> new AABB(0, 0, 0, 1, 1, t);
                case SOUTH -> new AABB(0, 0, 1 - t, 1, 1, 1);
                case WEST -> new AABB(0, 0, 0, t, 1, 1);
                case EAST -> new AABB(1 - t, 0, 0, 1, 1, 1);
            });
        }
        return new VoxelShape(plates);
    }

    private static boolean canAttachTo(BlockGetter level, Direction face, BlockPos neighbor) {
        return level.m_8055_(neighbor).m_60783_(level, neighbor, face.m_122424_());
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        boolean any = false;
        for (Direction d : Direction.values()) {
            if (!m_153900_(state, d)) continue;
            if (!canAttachTo(level, d, pos.m_121945_(d))) return false;
            any = true;
        }
        return any;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        if (m_153900_(state, dir) && !canAttachTo(level, dir, neighborPos)) state = state.m_61124_(m_153933_(dir), false);
        for (Direction d : Direction.values()) if (m_153900_(state, d)) return state;
        return Blocks.f_50016_.m_49966_();
    }
}
