package net.minecraft.sounds;

/** Stand-in for Minecraft 26.2's sound event: its id. */
public record SoundEvent(String location) {
}
