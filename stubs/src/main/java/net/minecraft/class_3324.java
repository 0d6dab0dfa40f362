// Stand-in for the game's PlayerManager (intermediary class_3324), not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
	public final List<class_3222> players = new ArrayList<>();

	public List<class_3222> method_14571() {
		return this.players;
	}

	public class_3222 method_14602(UUID uuid) {
		for (class_3222 player : this.players) {
			if (player.uuid.equals(uuid)) {
				return player;
			}
		}
		return null;
	}
}
