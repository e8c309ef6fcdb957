/*
 * Tests entity and armour rendering through Scene.render, mostly by counting vertices per render
 * type in the buffer source it returns. It covers texture choice by state (glow layers, evolved
 * purple variants, crab cracks by health, maw-plant kinds), the orb's roll and colour read through
 * a recording buffer, the warden renderer's evolved model and aura layer, model values left behind
 * between entities that share one model, and armour glow layers by slot. The drawn helpers turn a
 * texture path in the echogolem namespace into its render type, so tests name only paths.
 */
package com.example.echogolem.client;

import static com.example.echogolem.client.Scene.render;
import static com.example.echogolem.registry.ModEntities.*;
import static com.example.echogolem.registry.ModEntities.SCULK_ORB;
import static com.example.echogolem.registry.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.entity.SculkOrbEntity;
import com.example.echogolem.evolution.EvolvedSync;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RenderingTest {
    private Scene s;

    /**
     * Evolved flags live in a static store, so they are cleared before each test.
     */
    @BeforeEach
    void setUp() {
        s = new Scene();
        EvolvedSync.clear();
    }

    /** Vertices drawn with the echogolem texture: full-bright for a glow texture, else as a skin. */
    private static int drawn(BufferSource b, String path) {
        // A path is counted only under the render type its "_glow" suffix selects, so drawing a
        // texture with the other type reads as 0.
        ResourceLocation t = new ResourceLocation("echogolem", "textures/" + path + ".png");
        return b.vertices(path.contains("_glow") ? RenderType.m_110488_(t) : RenderType.m_110458_(t));
    }

    /**
     * Renders once and checks every path against that one buffer, so the flags describe a single
     * frame.
     */
    private static List<Boolean> drawn(LivingEntity e, String... paths) {
        BufferSource b = render(e);
        return Stream.of(paths).map(p -> drawn(b, p) > 0).toList();
    }

    @Test
    void renderersDrawTheirEntitiesAsTheirStateSays() {
        // Each type spawned at x 2 must draw at least one vertex; the id is the failure message.
        for (var type : List.of(ECHO_GOLEM, IRON_CRAB_SCULK, ECHO_BAT, SCULK_MAW_PLANT, RADIOACTIVE_SCULK_MAW_PLANT, BONE_SPIKE, SCULK_ORB))
            assertTrue(render(s.spawn(type.get(), 2)).vertices() > 0, type.getId().toString());
        // The golem and the bat draw base and glow while plain; once evolved they swap both for
        // the purple pair and draw neither of the plain ones.
        for (var type : List.of(ECHO_GOLEM, ECHO_BAT)) {
            LivingEntity e = s.spawn(type.get(), 0);
            String n = "entity/" + type.getId().m_135815_();
            assertEquals(List.of(true, true, false, false), drawn(e, n, n + "_glow", n + "_purple", n + "_glow_purple"));
            EvolvedSync.set(e.m_19879_(), true);
            assertEquals(List.of(false, false, true, true), drawn(e, n, n + "_glow", n + "_purple", n + "_glow_purple"));
        }
        IronCrabSculkEntity crab = s.spawn(IRON_CRAB_SCULK.get(), 0);
        // Health fractions 1.0, 0.6, 0.4 and 0.1 of the maximum map to crack levels 0 to 3. Each
        // level shows only its own crack texture, so 0.4 shows crack2 alone and full health shows
        // none.
        float[] health = {1.0F, 0.6F, 0.4F, 0.1F};
        for (int level = 0; level < 4; level++) {
            crab.m_21153_(health[level] * crab.m_21233_());
            String n = "entity/iron_crab_sculk_crack";
            assertEquals(List.of(level == 1, level == 2, level == 3), drawn(crab, n + 1, n + 2, n + 3));
        }
        String n = "entity/sculk_maw_plant", r = "entity/radioactive_sculk_maw_plant";
        // Each maw plant draws its own base and glow and never the other kind's texture.
        assertEquals(List.of(true, true, false), drawn(s.spawn(SCULK_MAW_PLANT.get(), 0), n, n + "_glow", r));
        assertEquals(List.of(true, true, false), drawn(s.spawn(RADIOACTIVE_SCULK_MAW_PLANT.get(), 0), r, r + "_glow", n));
    }

    @Test
    void orbIsAPurpleCubeRolledByTheInterpolatedAngleAboutItsAxis() {
        SculkOrbEntity orb = s.spawn(SCULK_ORB.get(), 0);
        // Axis along x and roll 90, rendered with a partial tick of 0.5, which gives the expected
        // 45 degree roll.
        orb.axisX = 1.0F;
        orb.axisZ = 0.0F;
        orb.rollAngle = 90.0F;
        float[] max = new float[2];
        Set<List<Integer>> colours = new HashSet<>();
        // Every buffer is a counter whose two overridden vertex calls keep the largest x and y
        // seen and each colour passed.
        MultiBufferSource recorder = type -> new MultiBufferSource.Counter() {
            public VertexConsumer m_5483_(double x, double y, double z) { max[0] = Math.max(max[0], (float) x); max[1] = Math.max(max[1], (float) y); return this; }
            public VertexConsumer m_6122_(int r, int g, int b, int a) { colours.add(List.of(r, g, b, a)); return this; }
        };
        Scene.MC.m_91290_().m_114384_(orb, 0, 0, 0, 0.0F, 0.5F, new PoseStack(), recorder, 0xF000F0);
        float half = orb.m_20205_() / 2;
        assertEquals(half, max[0], 1e-4, "rolled about x");
        // A cube of half-width h turned 45 degrees about x reaches h√2 above its centre, plus h
        // more; x is still bounded by h. One RGBA value means the whole cube has one colour.
        assertEquals(half + half * Math.sqrt(2), max[1], 1e-4, "by 45 degrees");
        assertEquals(Set.of(List.of(158, 51, 255, 255)), colours);
    }

    @Test
    void addLayersGivesTheWardenItsEvolvedLook() {
        // The warden renderer must use EvolvedWardenModel with the aura layer last. A plain warden
        // draws the vanilla skin and heart; an evolved one draws neither and draws the evolved
        // skin, glow and growth textures instead.
        LivingEntityRenderer<?, ?> renderer = (LivingEntityRenderer<?, ?>) Scene.MC.m_91290_().renderers().get(EntityType.f_217015_);
        assertInstanceOf(EvolvedWardenModel.class, renderer.m_7200_());
        assertInstanceOf(EvolvedAura.Layer.class, renderer.layers().get(renderer.layers().size() - 1));
        RenderType skin = RenderType.m_110458_(new ResourceLocation("textures/entity/warden/warden.png"));
        RenderType heart = RenderType.m_110488_(new ResourceLocation("textures/entity/warden/warden_heart.png"));
        LivingEntity evolved = s.spawn(EntityType.f_217015_, 4);
        EvolvedSync.set(evolved.m_19879_(), true);
        BufferSource p = render(s.spawn(EntityType.f_217015_, 0)), e = render(evolved);
        assertTrue(p.vertices(skin) > 0 && p.vertices(heart) > 0, "a plain warden keeps its vanilla look");
        assertEquals(0, e.vertices(heart) + e.vertices(skin), "no vanilla layer nor base pass on an evolved warden");
        assertTrue(drawn(e, "entity/evolved_warden") > 0 && drawn(e, "entity/evolved_warden_glow") > 0 && drawn(e, "entity/evolved_growth") > 0);
    }

    private static Object model(EntityType<?> type) {
        return ((LivingEntityRenderer<?, ?>) Scene.MC.m_91290_().renderers().get(type)).m_7200_();
    }

    @Test
    void anEvolvedWardenLeansIntoEveryStrikeAsItsAnimationRuns() {
        // Each attack is started with byte 4; nine ticks in, the body part's value must pass 0.3.
        // The twenty ticks after that finish the swing before the next one.
        Warden w = s.spawn(EntityType.f_217015_, 0);
        EvolvedSync.set(w.m_19879_(), true);
        for (int attack = 0; attack < 2; attack++) {
            w.m_7822_((byte) 4);
            s.tick(9);
            render(w);
            assertTrue(((EvolvedWardenModel) model(EntityType.f_217015_)).m_142109_().m_171324_("bone").m_171324_("body").f_104203_ > 0.3F, "attack " + attack);
            s.tick(20);
        }
    }

    @Test
    void aPlainCrabDrawnAfterAnAttackingEvolvedOneKeepsItsShellLevel() {
        // Both crabs are drawn with one shared model. The evolved one with f_20921_ at 0.5 sets a
        // nonzero shell value, and drawing the plain crab next must put both shell values back to
        // 0.
        IronCrabSculkEntity plain = s.spawn(IRON_CRAB_SCULK.get(), 0), evolved = s.spawn(IRON_CRAB_SCULK.get(), 2);
        EvolvedSync.set(evolved.m_19879_(), true);
        evolved.f_20921_ = 0.5F;
        ModelPart shell = ((IronCrabSculkModel) model(IRON_CRAB_SCULK.get())).root().m_171324_("shell");
        render(evolved);
        assertNotEquals(0.0F, shell.f_104203_);
        render(plain);
        assertEquals(List.of(0.0F, 0.0F), List.of(shell.f_104203_, shell.f_104202_));
    }

    /** Puts the pieces on head, chest, legs and feet; the set's glow vertices on its two layers, 24 a part. */
    private List<Integer> glow(String set, ItemLike... pieces) {
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        // Pieces go to head, chest, legs and feet in that order; a null or missing piece leaves
        // the slot empty.
        for (int i = 0; i < 4; i++) s.player.m_8061_(slots[i], i < pieces.length && pieces[i] != null ? new ItemStack(pieces[i]) : ItemStack.f_41583_);
        BufferSource b = render(s.player);
        return List.of(drawn(b, "models/armor/" + set + "_layer_1_glow"), drawn(b, "models/armor/" + set + "_layer_2_glow"));
    }

    @Test
    void aFullArmourSetGetsItsGlowDrawn() {
        // A full set draws 7 parts on layer 1 and 3 on layer 2, at 24 vertices each.
        assertEquals(List.of(7 * 24, 3 * 24), glow("red_sculk_netherite", RED_SCULK_NETHERITE_HELMET.get(),
                RED_SCULK_NETHERITE_CHESTPLATE.get(), RED_SCULK_NETHERITE_LEGGINGS.get(), RED_SCULK_NETHERITE_BOOTS.get()));
        assertEquals(List.of(7 * 24, 3 * 24), glow("infected_iron", INFECTED_IRON_HELMET.get(), INFECTED_IRON_CHESTPLATE.get(),
                INFECTED_IRON_LEGGINGS.get(), INFECTED_IRON_BOOTS.get()));
    }

    @Test
    void onlyItsOwnSetWornInItsOwnSlotsGlows() {
        // A helmet alone lights 2 parts on layer 1. Boots placed in the head slot light nothing.
        // Leggings in their own slot light 3 parts on layer 2.
        assertEquals(List.of(2 * 24, 0), glow("infected_iron", INFECTED_IRON_HELMET.get()), "a helmet lights head and hat");
        assertEquals(List.of(0, 0), glow("infected_iron", INFECTED_IRON_BOOTS.get()), "boots on the head");
        assertEquals(List.of(0, 3 * 24), glow("red_sculk_netherite", null, null, RED_SCULK_NETHERITE_LEGGINGS.get()));
    }
}
