// Stand-in for the game's StatusEffectInstance (intermediary class_1293), not the real class.
package net.minecraft;

public record class_1293(String effect, int duration) {
}
