// Stand-in for the game's Box (intermediary class_238), not the real class.
package net.minecraft;

/**
 * Keeps corners as given, while the game's Box sorts each min and max.
 */
public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
	public class_238 method_1014(double value) {
		return new class_238(this.minX - value, this.minY - value, this.minZ - value, this.maxX + value, this.maxY + value, this.maxZ + value);
	}

	public boolean intersects(class_238 other) {
		return this.minX < other.maxX && this.maxX > other.minX
			&& this.minY < other.maxY && this.maxY > other.minY
			&& this.minZ < other.maxZ && this.maxZ > other.minZ;
	}
}
