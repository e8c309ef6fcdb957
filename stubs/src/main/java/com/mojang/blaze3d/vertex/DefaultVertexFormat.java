// Stand-in for com.mojang.blaze3d.vertex.DefaultVertexFormat: the vertex formats in use.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("position_color");

    private DefaultVertexFormat() {}
}
