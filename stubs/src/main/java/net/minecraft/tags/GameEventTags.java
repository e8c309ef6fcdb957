// Stand-in for net.minecraft.tags.GameEventTags: the vibrations tag, with the game's own members and those the data
// packs on the class path add (data/*/tags/game_events/vibrations.json).
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Members load lazily on the first contains call: the three built-in events, then the values array
 * of each vibrations file, read by regex. The replace flag the game honours is never read, so
 * files only ever add members.
 */
public final class GameEventTags {
    private static boolean loaded;

    public static final TagKey<GameEvent> f_144302_ = new TagKey<>(new ResourceLocation("vibrations")) {
        @Override
        public boolean contains(Object member) {
            load();
            return super.contains(member);
        }
    };

    private GameEventTags() {}

    /** Read once the registries are filled, on first use. */
    private static synchronized void load() {
        if (loaded) return;
        loaded = true;
        f_144302_.add(GameEvent.f_157815_);
        f_144302_.add(GameEvent.f_223700_);
        f_144302_.add(GameEvent.f_223701_);
        try {
            Enumeration<URL> files = GameEventTags.class.getClassLoader().getResources("data/minecraft/tags/game_events/vibrations.json");
            while (files.hasMoreElements()) {
                String json;
                try (InputStream in = files.nextElement().openStream()) {
                    json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Matcher values = Pattern.compile("\"values\"\\s*:\\s*\\[(.*?)]", Pattern.DOTALL).matcher(json);
                if (!values.find()) continue;
                Matcher id = Pattern.compile("\"([^\"]+)\"").matcher(values.group(1));
                while (id.find()) {
                    GameEvent e = BuiltInRegistries.f_256708_.m_7745_(new ResourceLocation(id.group(1)));
                    if (e != null) f_144302_.add(e);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
