// Stand-in for the game's MinecraftServer, not the real class: the player list and tick count the mod reads, and the host's part
// (ticking, players joining and leaving, stopping) firing Fabric's events as the real server does.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

public class MinecraftServer {
	public final class_3324 playerManager = new class_3324();
	public int ticks;

	public class_3324 method_3760() {
		return this.playerManager;
	}

	public int method_3780() {
		return this.ticks;
	}

	public void tick() {
		this.ticks++;
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	public void join(class_3222 player) {
		this.playerManager.players.add(player);
	}

	public void leave(class_3222 player) {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(player), this);
		this.playerManager.players.remove(player);
	}

	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
	}
}
