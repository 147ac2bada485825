// Stand-in for Forge 47: raw keyboard and mouse input, with GLFW's key, button and action numbers.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * No modifier flags are kept here, and MouseButton is concrete; Forge's is abstract, with Pre and
 * Post kinds.
 */
public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key;
        private final int scanCode;
        private final int action;

        public Key(int key, int scanCode, int action) {
            this.key = key;
            this.scanCode = scanCode;
            this.action = action;
        }

        public int getKey() {
            return key;
        }

        public int getScanCode() {
            return scanCode;
        }

        public int getAction() {
            return action;
        }
    }

    public static class MouseButton extends InputEvent {
        private final int button;
        private final int action;

        public MouseButton(int button, int action) {
            this.button = button;
            this.action = action;
        }

        public int getButton() {
            return button;
        }

        public int getAction() {
            return action;
        }
    }
}
