// Stand-in for the game's BlockPos (intermediary class_2338), not the real class.
package net.minecraft;

public record class_2338(int x, int y, int z) {
	public int method_10263() {
		return this.x;
	}

	public int method_10260() {
		return this.z;
	}
}
