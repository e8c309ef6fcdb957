// The stand-in's loader: does Forge's part of loading the mod in this process, and no more. It plays a client with
// an integrated server, so client subscribers are registered too. Run as a program, it loads the mod, prints what
// the mod registered and exits.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    private static Launcher loaded;

    public final String modId;
    public final IEventBus modBus = new EventBus();
    public final Object mod;

    private Launcher() throws Exception {
        this.modId = readModId();
        // The game's own registries and constants exist before any mod loads.
        for (Class<?> c : new Class<?>[]{net.minecraft.world.level.block.Blocks.class, net.minecraft.world.item.Items.class,
                net.minecraft.world.effect.MobEffects.class, net.minecraft.world.item.alchemy.Potions.class, EntityType.class,
                net.minecraft.world.level.block.entity.BlockEntityType.class, net.minecraft.world.item.CreativeModeTabs.class,
                net.minecraft.world.level.gameevent.GameEvent.class, DefaultAttributes.class}) {
            Class.forName(c.getName(), true, c.getClassLoader());
        }
        List<Class<?>> classes = modClasses();
        Class<?> modClass = null;
        for (Class<?> c : classes) {
            Mod m = c.getAnnotation(Mod.class);
            if (m != null && m.value().equals(modId)) modClass = c;
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");

        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        this.mod = modClass.getConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            if (!List.of(sub.value()).contains(Dist.CLIENT)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }

        // Blocks first, then items, then the rest in the game's order.
        List<Registry<?>> order = new ArrayList<>(BuiltInRegistries.REGISTRIES);
        order.remove(BuiltInRegistries.f_256975_);
        order.remove(BuiltInRegistries.f_257033_);
        order.add(0, BuiltInRegistries.f_257033_);
        order.add(0, BuiltInRegistries.f_256975_);
        for (Registry<?> r : order) modBus.post(new RegisterEvent(r));

        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new SpawnPlacementRegisterEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runWork();
        for (ResourceLocation id : BuiltInRegistries.f_279662_.m_6566_()) {
            CreativeModeTab tab = BuiltInRegistries.f_279662_.m_7745_(id);
            ResourceKey<CreativeModeTab> key = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_279569_, id);
            // Each tab's contents event fires once, during loading, unlike the game, which
            // rebuilds tab contents again when the enabled features or operator permissions
            // change.
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(true),
                    out -> modBus.post(new BuildCreativeModeTabContentsEvent(tab, key, out)));
        }

        Minecraft mc = Minecraft.m_91087_();
        // These renderer events fire once here during loading, whereas in Forge they fire from the
        // client's resource reloads, and so again on every reload.
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(mc.m_167973_()));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        mc.m_91290_().m_6213_();
        modBus.post(new EntityRenderersEvent.AddLayers(mc.m_91290_().renderers(), mc.m_91290_().playerRenderers(), mc.m_167973_()));
        modBus.post(new RegisterGuiOverlaysEvent(modId));
    }

    /** Loads the mod once; later calls return the same loaded mod. */
    public static synchronized Launcher load() {
        if (loaded == null) {
            try {
                loaded = new Launcher();
            } catch (Exception e) {
                throw new IllegalStateException("The mod failed to load", e);
            }
        }
        return loaded;
    }

    private static String readModId() throws IOException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
            // Takes the first modId = "..." text anywhere in the file and loads only that mod,
            // unlike FML, which parses the TOML and loads every [[mods]] entry.
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            return m.group(1);
        }
    }

    /** The classes of the mod file: everything beside mods.toml but the host's own packages. */
    private static List<Class<?>> modClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        URL toml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        Path root = Paths.get(toml.toURI()).getParent().getParent();
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.');
                name = name.substring(0, name.length() - ".class".length());
                if (name.startsWith("net.minecraft.") || name.startsWith("net.minecraftforge.") || name.startsWith("com.mojang.")
                        || name.startsWith("standin.")) continue;
                out.add(Class.forName(name, false, Launcher.class.getClassLoader()));
            }
        }
        return out;
    }

    public static void main(String[] args) {
        Launcher l = load();
        System.out.println("Loaded mod " + l.modId + " (" + l.mod.getClass().getName() + ")");
        for (Registry<?> r : BuiltInRegistries.REGISTRIES) {
            List<String> ids = r.m_6566_().stream().filter(id -> id.m_135827_().equals(l.modId)).map(ResourceLocation::toString).toList();
            if (!ids.isEmpty()) System.out.println(r.getRegistryKey().m_135782_() + " (" + ids.size() + "): " + String.join(", ", ids));
        }
        for (ResourceLocation id : BuiltInRegistries.f_256780_.m_6566_()) {
            EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(id);
            if (!id.m_135827_().equals(l.modId)) continue;
            if (DefaultAttributes.m_22301_(type)) {
                var sup = DefaultAttributes.m_22297_((EntityType) type);
                System.out.println("attributes of " + id + ": " + sup.bases().size() + " attributes");
            }
            if (SpawnPlacements.data(type) != null) System.out.println("spawn placement of " + id + ": " + SpawnPlacements.m_21752_(type));
        }
        System.out.println("brewing recipes: " + BrewingRecipeRegistry.getRecipes().size());
        for (ResourceLocation id : BuiltInRegistries.f_279662_.m_6566_()) {
            if (!id.m_135827_().equals(l.modId)) continue;
            List<ItemStack> items = BuiltInRegistries.f_279662_.m_7745_(id).m_261235_();
            System.out.println("creative tab " + id + ": " + items.size() + " entries");
        }
        System.exit(0);
    }
}
