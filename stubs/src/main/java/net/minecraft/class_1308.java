// Stand-in for the game's MobEntity (intermediary class_1308), not the real class.
package net.minecraft;

public class class_1308 extends class_1297 {
	public class_1308(class_3218 world, String type, double x, double y, double z) {
		super(world, type, x, y, z);
	}
}
