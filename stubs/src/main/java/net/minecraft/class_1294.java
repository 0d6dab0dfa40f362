// Stand-in for the game's StatusEffects (intermediary class_1294), not the real class: an effect is its name here.
package net.minecraft;

public final class class_1294 {
	public static final String field_5919 = "blindness";
}
