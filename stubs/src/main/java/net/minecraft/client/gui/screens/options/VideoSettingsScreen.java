package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft 26.2's Video Settings screen: its options, closing back to the screen it came from. */
public class VideoSettingsScreen extends Screen {
    protected final Screen lastScreen;
    protected final Options options;

    public VideoSettingsScreen(Screen lastScreen, Minecraft minecraft, Options options) {
        super(Component.translatable("options.videoTitle"));
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.lastScreen);
    }
}
