// Stand-in for com.mojang.blaze3d.shaders.FogShape: the shape of the fog.
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE, CYLINDER
}
