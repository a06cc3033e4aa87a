// Stand-in for Minecraft (host): a key binding with a down state and a click counter (Minecraft.pressKey clicks it).
package net.minecraft.client;

public class KeyMapping {
    final int key;
    int clickCount;
    private boolean down;

    public KeyMapping(String name, int key, String category) {
        this.key = key;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
