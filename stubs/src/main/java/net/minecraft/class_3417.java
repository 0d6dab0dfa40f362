// Stand-in for the game's SoundEvents (intermediary class_3417), not the real class. One sound is a plain event and one a registry
// entry, as the game's versions differ, so both ways of SwapManager.resolveSoundEvent run.
package net.minecraft;

public final class class_3417 {
	public static final class_3414 field_15057 = new class_3414("entity.tnt.primed");
	public static final class_6880<class_3414> field_15152 = new class_6880<>(new class_3414("entity.generic.explode"));
}
