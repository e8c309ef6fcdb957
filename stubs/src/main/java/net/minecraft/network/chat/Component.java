// Stand-in for net.minecraft.network.chat.Component: chat text, here a translation key with arguments.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key, args); }


    static MutableComponent m_237119_() { return new MutableComponent("", new Object[0]); }

    String getString();
}
