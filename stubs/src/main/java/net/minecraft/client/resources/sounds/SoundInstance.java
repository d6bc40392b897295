package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** Stand-in for Minecraft 26.2's sound instance: a sound to play. */
public interface SoundInstance {
    SoundEvent sound();
}
