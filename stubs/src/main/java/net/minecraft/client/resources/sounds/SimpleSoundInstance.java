// Stand-in for net.minecraft.client.resources.sounds.SimpleSoundInstance: a sound with a volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;

    public SimpleSoundInstance(SoundEvent sound, float volume, float pitch) {
        this.location = sound.m_11660_();
        this.volume = volume;
        this.pitch = pitch;
    }

    /** A sound in the player's ears, as the interface plays them. */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, volume, pitch);
    }

    @Override
    public ResourceLocation m_7904_() { return location; }

    public float volume() { return volume; }

    public float pitch() { return pitch; }
}
