// Stand-in for the game's ServerPlayerEntity (intermediary class_3222), not the real class: what the player is shown is printed and kept.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3222 extends class_1297 {
	public final List<String> messages = new ArrayList<>();
	public final List<class_1293> effects = new ArrayList<>();
	public boolean spectator;

	public class_3222(class_3218 world, double x, double y, double z) {
		super(world, "player", x, y, z);
	}

	@Override
	public boolean method_7325() {
		return this.spectator;
	}

	public void method_7353(class_2561 message, boolean actionBar) {
		String line = (actionBar ? "action bar: " : "chat: ") + message.string();
		this.messages.add(line);
		System.out.println("[player] " + line);
	}

	public void method_6092(class_1293 effect) {
		this.effects.add(effect);
		System.out.println("[player] effect " + effect.effect() + " for " + effect.duration() + " ticks");
	}
}
