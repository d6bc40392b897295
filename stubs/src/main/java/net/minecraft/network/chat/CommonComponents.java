package net.minecraft.network.chat;

/** Stand-in for Minecraft 26.2's shared components. */
public final class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");

    private CommonComponents() {
    }
}
