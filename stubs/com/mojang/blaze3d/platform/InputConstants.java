// Stand-in for Minecraft 1.20.1: keys and mouse buttons, by GLFW's numbers.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE;

        /**
         * Builds a new Key on each call, unlike Minecraft, which caches one per type and number.
         */
        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type m_84868_() {
            return type;
        }

        public int m_84873_() {
            return value;
        }

        @Override
        public String toString() {
            return type.name().toLowerCase() + " " + value;
        }
    }
}
