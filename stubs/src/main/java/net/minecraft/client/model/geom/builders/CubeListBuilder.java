// Stand-in for net.minecraft.client.model.geom.builders.CubeListBuilder: the boxes of a part, with texture offsets.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /** A box from its corner and size, in model pixels, with the texture offset it was given. */
    public record Cube(float x, float y, float z, float w, float h, float d, int u, int v, boolean mirror) {}

    private final List<Cube> cubes = new ArrayList<>();
    private int u;
    private int v;
    private boolean mirror;

    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171480_() { return m_171555_(true); }

    public CubeListBuilder m_171555_(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        cubes.add(new Cube(x, y, z, w, h, d, u, v, mirror));
        return this;
    }

    public List<Cube> cubes() { return cubes; }
}
