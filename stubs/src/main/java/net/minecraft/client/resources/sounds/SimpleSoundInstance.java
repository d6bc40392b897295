package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** Stand-in for Minecraft 26.2's simple sound instance: a sound at a pitch. */
public record SimpleSoundInstance(SoundEvent sound, float pitch) implements SoundInstance {
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, pitch);
    }
}
