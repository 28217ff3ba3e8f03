// Stand-in for Minecraft's Component and MutableComponent: plain chat text.
package net.minecraft.network.chat;

public class Component {
    private final StringBuilder text;

    private Component(String text) { this.text = new StringBuilder(text); }

    public static Component literal(String text) { return new Component(text); }

    public Component append(Component sibling) {
        text.append(sibling.getString());
        return this;
    }

    public Component append(String sibling) { return append(literal(sibling)); }
    public String getString() { return text.toString(); }
    /**
     * Real components give null unless they are plain unstyled text; this stub always gives the
     * text.
     */
    public String tryCollapseToString() { return getString(); }
}
