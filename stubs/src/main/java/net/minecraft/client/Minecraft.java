package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.DeviceInfo;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.File;
import java.io.PrintStream;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;

/**
 * Stand-in for Minecraft 26.2's client. The renderer is not rebuilt: the device it starts on takes its backend
 * and adapter names from the system properties {@code gl4dx12.backend} (default {@code DX12}) and
 * {@code gl4dx12.adapter}.
 */
public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public final Options options;
    public Screen screen;
    private final Window window;
    private final LanguageManager languageManager = new LanguageManager();
    private final SoundManager soundManager;
    private boolean shiftDown;

    public Minecraft(File gameDirectory, Window window, PrintStream out) {
        instance = this;
        this.window = window;
        this.soundManager = new SoundManager(out);
        this.options = new Options(this, gameDirectory);
        RenderSystem.initRenderer(new GpuDevice(new DeviceInfo(
            System.getProperty("gl4dx12.adapter", "Stand-in GPU"),
            System.getProperty("gl4dx12.backend", "DX12")
        )));
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * This stub only stores and initialises the screen, while the real client also calls removed()
     * on the old screen and, on null with no world loaded, opens the title screen.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight());
        }
    }

    public Window getWindow() {
        return this.window;
    }

    public LanguageManager getLanguageManager() {
        return this.languageManager;
    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }

    public boolean hasShiftDown() {
        return this.shiftDown;
    }

    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }
}
