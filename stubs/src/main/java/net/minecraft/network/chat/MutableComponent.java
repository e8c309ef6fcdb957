// Stand-in for net.minecraft.network.chat.MutableComponent: a translation key, its arguments and its colour.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String key;
    private final Object[] args;
    private ChatFormatting color;

    MutableComponent(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    /**
     * Any format, bold included, replaces the stored colour here.
     */
    public MutableComponent m_130940_(ChatFormatting format) {
        this.color = format;
        return this;
    }

    public String key() { return key; }

    public Object[] args() { return args; }

    public ChatFormatting color() { return color; }

    /** The key itself: no language file is loaded here. */
    @Override
    public String getString() { return key; }

    @Override
    public String toString() { return key + (args.length > 0 ? Arrays.toString(args) : ""); }
}
