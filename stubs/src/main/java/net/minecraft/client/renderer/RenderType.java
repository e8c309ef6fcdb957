// Stand-in for net.minecraft.client.renderer.RenderType: how a batch of vertices is drawn. Each factory hands out one
// instance per texture, as the game's memoised ones.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        // Every argument but the name is dropped, so format, mode, buffer size and state have no
        // effect here.
        super(name);
    }

    private static RenderType named(String name) {
        return TYPES.computeIfAbsent(name, n -> new RenderType(n, null, VertexFormat.Mode.QUADS, 256, false, false, null, null) {});
    }

    public static RenderType m_110458_(ResourceLocation texture) { return named("entity_cutout_no_cull:" + texture); }

    public static RenderType m_110473_(ResourceLocation texture) { return named("entity_translucent:" + texture); }

    public static RenderType m_110488_(ResourceLocation texture) { return named("eyes:" + texture); }

    public static RenderType m_110502_() { return named("lightning"); }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // Calls with the same name return one shared instance whatever the state; the game builds
        // a new type on each call.
        return named(name);
    }

    public static final class CompositeState {
        private CompositeState() {}

        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static final class CompositeStateBuilder {
            public CompositeStateBuilder m_173292_(RenderStateShard shader) { return this; }

            public CompositeStateBuilder m_110685_(RenderStateShard transparency) { return this; }

            public CompositeStateBuilder m_110661_(RenderStateShard cull) { return this; }

            public CompositeStateBuilder m_110687_(RenderStateShard lightmapOrOverlay) { return this; }

            public CompositeState m_110691_(boolean outline) { return new CompositeState(); }
        }
    }
}
