// Stand-in for net.minecraft.world.item.ItemStack: an item, a count, damage and a tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    @Nullable
    private final Item item;
    private int count;
    private int damage;
    @Nullable
    private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /**
     * A stack whose count has dropped to zero still reports its item here; the game reports air
     * for any empty stack.
     */
    public Item m_41720_() { return item == null ? Items.f_41852_ : item; }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    public boolean m_150930_(Item i) { return m_41720_() == i; }

    public int m_41613_() { return m_41619_() ? 0 : count; }


    public void m_41774_(int n) { this.count -= n; }


    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        c.tag = tag == null ? null : tag.m_6426_();
        return c;
    }

    public boolean m_41614_() { return m_41720_().m_41472_(); }

    public int m_41779_() { return m_41720_().m_8105_(this); }

    // --- damage ---------------------------------------------------------------------------

    public boolean m_41763_() { return !m_41619_() && m_41720_().m_41465_(); }

    public int m_41773_() { return damage; }

    /**
     * Damage lives in its own field, not under the tag's Damage key as in the game, so the tag
     * never shows it.
     */
    public void m_41721_(int damage) { this.damage = Math.max(0, damage); }

    public int m_41776_() { return m_41720_().m_41462_(); }

    /** Wears the stack down; once worn past its durability it breaks (shrinks) and onBroken runs. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!m_41763_() || entity instanceof Player p && p.m_150110_().f_35937_) return;
        // Wear applies in full on both sides, with no Unbreaking chance to skip it and no
        // client-side check as in the game.
        m_41721_(damage + amount);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            this.damage = 0;
        }
    }

    // --- tag -------------------------------------------------------------------------------

    @Nullable
    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }


    // --- hooks -----------------------------------------------------------------------------

    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected);
    }

    public void m_41640_(LivingEntity target, Player attacker) { m_41720_().m_7579_(this, target, attacker); }

    public String m_41778_() { return m_41720_().m_5671_(this); }

    public Component m_41786_() { return Component.m_237115_(m_41778_()); }


    /** The name, the item's own lines, then Forge's tooltip event. */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
