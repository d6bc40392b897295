package com.mojang.blaze3d.platform;

import java.util.List;

/** Stand-in for Minecraft 26.2's Blaze3D monitor: its list of video modes. */
public final class Monitor {
    private final List<VideoMode> modes;

    public Monitor(List<VideoMode> modes) {
        this.modes = modes;
    }

    public int indexOfMode(VideoMode mode) {
        return this.modes.indexOf(mode);
    }

    public VideoMode mode(int index) {
        return this.modes.get(index);
    }

    public int modeCount() {
        return this.modes.size();
    }
}
