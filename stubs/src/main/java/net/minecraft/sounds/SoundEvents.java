package net.minecraft.sounds;

/** Stand-in for Minecraft 26.2's sound event registry: the sounds the mod plays. */
public final class SoundEvents {
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent("minecraft:ui.button.click");

    private SoundEvents() {
    }
}
