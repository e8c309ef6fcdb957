/*
 * Checks the English language file against the keys players see, and fails with the list of any
 * that have no line. It collects every key from en_us.json. The required keys are fixed message,
 * tooltip and name keys, plus the description key of each echogolem entry in four registries. Both
 * radiation potions add their names in four containers. It also pins the exact English line for
 * the evolved boss bar.
 */
package com.example.echogolem.lang;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.echogolem.DataFiles;
import com.example.echogolem.registry.ModPotions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;

import org.junit.jupiter.api.Test;

import standin.Launcher;

class TranslationTest {

    /**
     * Returns the entries whose registry id has the namespace echogolem, so vanilla entries in the
     * same registry are skipped.
     */
    private static <T> List<T> ours(Registry<T> registry) {
        List<T> out = new ArrayList<>();
        registry.m_6566_().stream().filter(id -> id.m_135827_().equals("echogolem")).forEach(id -> out.add(registry.m_7745_(id)));
        return out;
    }

    @Test
    void everyKeyPlayersReadHasAnEnglishLine() throws IOException {
        Launcher.load();
        String json = DataFiles.read("/assets/echogolem/lang/en_us.json");
        Set<String> keys = new HashSet<>();
        // Matches "key": "value" pairs whose strings hold at least one character; an entry with an
        // empty value does not match, so its key is not collected and is reported missing.
        Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
        while (m.find()) keys.add(m.group(1));

        List<String> needed = new ArrayList<>(List.of("message.echogolem.abyssal_leap", "message.echogolem.chest_cannon",
                "message.echogolem.iron_crab.sneak", "bossbar.echogolem.evolved", "itemGroup.echogolem", "entity.echogolem.echo_golem",
                "tooltip.echogolem.crimson_sculk_light", "tooltip.echogolem.crimson_sculk_light.placed",
                "tooltip.echogolem.crimson_sculk_light.revert", "tooltip.echogolem.purified_sculk_sword.sculk",
                "tooltip.echogolem.purified_sculk_sword.purify", "tooltip.echogolem.red_sculk_netherite.immunity",
                "tooltip.echogolem.red_sculk_netherite.pulse", "tooltip.echogolem.radioactive_resonant_fragment",
                "tooltip.echogolem.purified_resonant_fragment", "item.echogolem.radioactive_resonant_fragment",
                "item.echogolem.purified_resonant_fragment"));
        // Each echogolem entry of these four registries adds the key its own getter returns, so a
        // new entry needs an English line without this list changing.
        ours(BuiltInRegistries.f_256975_).forEach(b -> needed.add(b.m_7705_()));
        ours(BuiltInRegistries.f_257033_).forEach(i -> needed.add(new ItemStack(i).m_41778_()));
        ours(BuiltInRegistries.f_256780_).forEach(t -> needed.add(t.m_20675_()));
        ours(BuiltInRegistries.f_256974_).forEach(e -> needed.add(e.m_19481_()));
        // A potion's name depends on its container, so each radiation potion is named in the three
        // brewing containers and in Items.f_42738_.
        for (var potion : List.of(ModPotions.RADIATION.get(), ModPotions.STRONG_RADIATION.get()))
            for (var container : List.of(Items.f_42589_, Items.f_42736_, Items.f_42739_, Items.f_42738_))
                needed.add(PotionUtils.m_43549_(new ItemStack(container), potion).m_41778_());

        List<String> missing = needed.stream().filter(k -> !keys.contains(k)).toList();
        assertTrue(missing.isEmpty(), "no English line for " + missing);
        // This is a plain contains() on the raw JSON, so the spacing after the colon in the file
        // must match this text exactly.
        assertTrue(json.contains("\"bossbar.echogolem.evolved\": \"Evolved %s\""), "the boss bar line takes its one argument");
    }
}
