// Stand-in for the game's Heightmap (intermediary class_2902), not the real class: only its Type.
package net.minecraft;

public class class_2902 {
	public enum class_2903 {
		field_13203
	}
}
