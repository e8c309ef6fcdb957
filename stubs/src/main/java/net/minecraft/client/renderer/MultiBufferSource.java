// Stand-in for net.minecraft.client.renderer.MultiBufferSource: a vertex consumer for each render type. The
// BufferSource here counts the vertices each render type is given instead of drawing them.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Counter> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) { return buffers.computeIfAbsent(type, t -> new Counter()); }

        /**
         * Only moves the pending count to flushed; the game draws the batch here.
         */
        public void m_109912_(RenderType type) {
            Counter c = buffers.get(type);
            if (c != null) c.flushed += c.pending;
            if (c != null) c.pending = 0;
        }


        /** Vertices given to the render type so far, flushed or not. */
        public int vertices(RenderType type) {
            Counter c = buffers.get(type);
            return c == null ? 0 : c.flushed + c.pending;
        }

        public int vertices() {
            int n = 0;
            for (RenderType t : buffers.keySet()) n += vertices(t);
            return n;
        }

        public Map<RenderType, ?> types() { return buffers; }
    }

    /** Counts the vertices ended. */
    class Counter implements VertexConsumer {
        int pending;
        int flushed;

        public VertexConsumer m_5483_(double x, double y, double z) { return this; }

        public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

        public VertexConsumer m_7421_(float u, float v) { return this; }

        public VertexConsumer m_7122_(int u, int v) { return this; }

        public VertexConsumer m_7120_(int u, int v) { return this; }

        public VertexConsumer m_5601_(float x, float y, float z) { return this; }

        public void m_5752_() { pending++; }
    }
}
