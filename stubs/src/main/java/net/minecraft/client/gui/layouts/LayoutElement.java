package net.minecraft.client.gui.layouts;

/** Stand-in for Minecraft 26.2's layout element: something placed on screen. */
public interface LayoutElement {
    int getX();

    int getY();

    int getWidth();
}
