package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft 26.2's Blaze3D video mode: a monitor's resolution and refresh rate, 8 bits a colour. */
public final class VideoMode {
    private final int width;
    private final int height;
    private final int refreshRate;

    public VideoMode(int width, int height, int refreshRate) {
        this.width = width;
        this.height = height;
        this.refreshRate = refreshRate;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getRefreshRate() {
        return this.refreshRate;
    }

    public int getRedBits() {
        return 8;
    }

    public int getGreenBits() {
        return 8;
    }

    public int getBlueBits() {
        return 8;
    }
}
