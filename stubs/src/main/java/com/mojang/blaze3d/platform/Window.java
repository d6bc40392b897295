package com.mojang.blaze3d.platform;

import java.util.List;
import java.util.Optional;

/** Stand-in for Minecraft 26.2's game window: a GUI-scaled size and one monitor with a few video modes. */
public final class Window {
    private final int guiScaledWidth;
    private final int guiScaledHeight;
    private final Monitor monitor = new Monitor(List.of(
        new VideoMode(1280, 720, 60),
        new VideoMode(1920, 1080, 60),
        new VideoMode(1920, 1080, 144),
        new VideoMode(2560, 1440, 144)
    ));
    private Optional<VideoMode> preferredFullscreenVideoMode = Optional.empty();

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    public int getGuiScaledWidth() {
        return this.guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return this.guiScaledHeight;
    }

    /**
     * This stub always returns the same fixed monitor, while the real window picks the monitor it
     * overlaps most and can return null.
     */
    public Monitor findBestMonitor() {
        return this.monitor;
    }

    public Optional<VideoMode> getPreferredFullscreenVideoMode() {
        return this.preferredFullscreenVideoMode;
    }

    public void setPreferredFullscreenVideoMode(Optional<VideoMode> mode) {
        this.preferredFullscreenVideoMode = mode;
    }
}
