package com.example.echogolem.registry;

import com.example.echogolem.block.RustedIronTrapBlock;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Game events the mod emits; vibration listeners hear one only if data/minecraft/tags/game_events/vibrations.json
 * lists it.
 */
public class ModGameEvents {

    /**
     * Registered into the vanilla game_event registry, so the tag has to list the full
     * echogolem:rusted_creak id.
     */
    public static final DeferredRegister<GameEvent> GAME_EVENTS =
            DeferredRegister.create(new ResourceLocation("minecraft", "game_event"), "echogolem");

    /** The Rusted Iron Trap's creak, heard as far as the trap wakes golems. */
    public static final RegistryObject<GameEvent> RUSTED_CREAK = GAME_EVENTS.register("rusted_creak",
            () -> new GameEvent("rusted_creak", RustedIronTrapBlock.TRAP_RADIUS));
}
