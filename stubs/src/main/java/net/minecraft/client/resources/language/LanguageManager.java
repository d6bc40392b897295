package net.minecraft.client.resources.language;

/** Stand-in for Minecraft 26.2's language manager: the selected language code. */
public final class LanguageManager {
    private String selected = "en_us";

    public String getSelected() {
        return this.selected;
    }

    public void setSelected(String code) {
        this.selected = code;
    }
}
