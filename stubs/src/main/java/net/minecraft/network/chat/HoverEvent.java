// Stand-in for Minecraft (host): what hovering a chat text shows (here: text).
package net.minecraft.network.chat;

public record HoverEvent(Action<?> action, Object value) {
    public Action<?> getAction() { return action; }

    /** The value when this event is of that action, else null. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Action<T> wanted) {
        return action == wanted ? (T) value : null;
    }

    public static final class Action<T> {
        /**
         * Only SHOW_TEXT here; Minecraft also has SHOW_ITEM and SHOW_ENTITY.
         */
        public static final Action<Component> SHOW_TEXT = new Action<>();
    }
}
