/*
 * Declares two shared quad RenderTypes for aura layers built from RenderType's protected state
 * constants. Both are sorted on upload and skip crumbling and outlines.
 */
package com.example.echogolem.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;

public abstract class AuraTypes extends RenderType {
    private AuraTypes() { super(null, null, null, 0, false, false, null, null); }

    // quad render types for the aura layers
    public static final RenderType SOFT = RenderType.m_173215_("echogolem_aura_soft", DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.QUADS, 65536, false, true,
            RenderType.CompositeState.m_110628_().m_173292_(f_173104_).m_110685_(f_110139_)
                    .m_110661_(f_110110_).m_110687_(f_110115_).m_110691_(false));

    /**
     * Identical to SOFT except for the transparency constant, f_110136_ instead of f_110139_.
     */
    public static final RenderType GLOW = RenderType.m_173215_("echogolem_aura_glow", DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.QUADS, 65536, false, true,
            RenderType.CompositeState.m_110628_().m_173292_(f_173104_).m_110685_(f_110136_)
                    .m_110661_(f_110110_).m_110687_(f_110115_).m_110691_(false));
}
