package net.minecraft.client.gui.screens.options;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft 26.2's Options screen, where the game starts; `open video` plays its Video Settings button. */
public class OptionsScreen extends Screen {
    /**
     * Minecraft's own constructor takes the previous screen and the options; this one takes
     * neither.
     */
    public OptionsScreen() {
        super(Component.translatable("options.title"));
    }
}
