package net.minecraft.client.sounds;

import java.io.PrintStream;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Stand-in for Minecraft 26.2's sound manager: there is no audio device, so a played sound is printed. */
public final class SoundManager {
    private final PrintStream out;

    public SoundManager(PrintStream out) {
        this.out = out;
    }

    public void play(SoundInstance sound) {
        this.out.println("sound " + sound.sound().location());
    }
}
