// Stand-in for net.minecraft.client.gui.GuiGraphics: takes GUI drawing calls and draws nothing; it keeps the text it
// was asked to draw and counts the filled rectangles.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<Object> texts = new ArrayList<>();
    public int fills;


    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills++; }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) { fills++; }

    public void m_280653_(Font font, Component text, int x, int y, int color) { texts.add(text); }

    public void m_280137_(Font font, String text, int x, int y, int color) { texts.add(text); }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        return x + font.m_92895_(text);
    }
}
