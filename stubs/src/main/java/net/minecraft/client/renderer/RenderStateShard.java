// Stand-in for net.minecraft.client.renderer.RenderStateShard: named pieces of render state.
package net.minecraft.client.renderer;

public abstract class RenderStateShard {
    protected static final ShaderStateShard f_173104_ = new ShaderStateShard("rendertype_entity_translucent_emissive");
    protected static final TransparencyStateShard f_110136_ = new TransparencyStateShard("additive_transparency");
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency");
    protected static final CullStateShard f_110110_ = new CullStateShard("no_cull");
    protected static final OverlayStateShard f_110115_ = new OverlayStateShard("overlay");

    protected final String f_110133_;

    /**
     * Only the name is kept; the game's shards also carry setup and clear actions that run around
     * each draw.
     */
    protected RenderStateShard(String name) { this.f_110133_ = name; }

    @Override
    public String toString() { return f_110133_; }

    protected static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String name) { super(name); }
    }

    protected static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name) { super(name); }
    }

    protected static class CullStateShard extends RenderStateShard {
        public CullStateShard(String name) { super(name); }
    }

    protected static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(String name) { super(name); }
    }

    protected static class OverlayStateShard extends RenderStateShard {
        public OverlayStateShard(String name) { super(name); }
    }
}
