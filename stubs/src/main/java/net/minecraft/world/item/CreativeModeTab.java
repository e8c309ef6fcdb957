// Stand-in for net.minecraft.world.item.CreativeModeTab: a titled tab whose generator lists its items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Component displayName, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.displayName = displayName;
        this.iconGenerator = icon;
        this.displayItemsGenerator = generator;
    }

    public static Builder builder() { return new Builder(); }


    /**
     * The icon supplier runs on every call, while the game builds the icon once and keeps it.
     */
    public ItemStack m_40787_() { return iconGenerator.get(); }

    public List<ItemStack> m_261235_() { return displayItems; }

    /** Fills the tab from its generator, then lets Forge's event add to it. */
    public void m_269498_(ItemDisplayParameters params, java.util.function.Consumer<Output> extra) {
        displayItems.clear();
        Output out = new Output() {
            // Stacks go in as given, with no check, unlike the game, which throws on a repeated
            // stack or on a count other than one.
            public void m_246342_(ItemStack stack) { displayItems.add(stack); }
        };
        displayItemsGenerator.m_257865_(params, out);
        extra.accept(out);
    }

    public record ItemDisplayParameters(boolean hasPermissions) {}

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters params, Output output);
    }

    public interface Output {
        void m_246342_(ItemStack stack);

        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab m_257652_() { return new CreativeModeTab(displayName, icon, generator); }
    }
}
