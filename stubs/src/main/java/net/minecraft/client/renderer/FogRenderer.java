// Stand-in for net.minecraft.client.renderer.FogRenderer: the fog passes.
package net.minecraft.client.renderer;

public class FogRenderer {
    private FogRenderer() {}

    public enum FogMode {
        FOG_SKY, FOG_TERRAIN
    }
}
