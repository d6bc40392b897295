package net.minecraft.client.input;

/** Stand-in for Minecraft 26.2's typed-character event. */
public record CharacterEvent(int codepoint) {
    public boolean isAllowedChatCharacter() {
        return this.codepoint >= ' ' && this.codepoint != 127 && this.codepoint != '§';
    }

    public String codepointAsString() {
        return Character.toString(this.codepoint);
    }
}
