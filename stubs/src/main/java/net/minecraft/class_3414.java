// Stand-in for the game's SoundEvent (intermediary class_3414), not the real class.
package net.minecraft;

public record class_3414(String id) {
}
