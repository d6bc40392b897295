package net.minecraft.client.input;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft 26.2's key event: a GLFW key code. */
public record KeyEvent(int key) {
    public boolean isEscape() {
        return this.key == GLFW.GLFW_KEY_ESCAPE;
    }
}
