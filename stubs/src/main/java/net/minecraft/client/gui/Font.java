// Stand-in for net.minecraft.client.gui.Font: measures text (six pixels a character here).
package net.minecraft.client.gui;

public class Font {

    public int m_92895_(String text) { return text.length() * 6; }
}
