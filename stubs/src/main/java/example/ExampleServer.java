// Example host, not part of the mod: does what Fabric Loader and a dedicated server do, on the stand-ins.
// Arguments: <seconds> <player x,y,z> <mob x,y,z>...; the world's surface is at Y 64.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1308;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ExampleServer {
	public static void main(String[] args) throws Exception {
		for (ModInitializer initializer : entrypoints("main", ModInitializer.class)) {
			initializer.onInitialize();
		}
		for (ModMenuApi modMenu : entrypoints("modmenu", ModMenuApi.class)) {
			System.out.println("ModMenu entrypoint: " + modMenu.getClass().getName());
		}

		// With no arguments: a surface mob and a cave mob near a player on the surface.
		String[] scenario = args.length > 0 ? args : new String[] {"130", "0,64,0", "10,64,5", "-8,40,3"};
		class_3218 world = new class_3218(64);
		double[] at = position(scenario[1]);
		class_3222 player = new class_3222(world, at[0], at[1], at[2]);
		for (int index = 2; index < scenario.length; index++) {
			at = position(scenario[index]);
			new class_1308(world, "mob" + (index - 1), at[0], at[1], at[2]).yaw = 180.0F;
		}

		MinecraftServer server = new MinecraftServer();
		server.join(player);
		System.out.println("player joined, running " + scenario[0] + " game seconds");
		// 20 ticks a game second, run without waiting on the clock.
		for (int tick = 0; tick < Integer.parseInt(scenario[0]) * 20; tick++) {
			server.tick();
		}
		server.leave(player);
		server.stop();
		System.out.println("player left, server stopped after " + server.ticks + " ticks");
	}

	// Creates the entrypoints that fabric.mod.json lists under the key, as Fabric Loader does.
	public static <T> List<T> entrypoints(String key, Class<T> type) throws Exception {
		try (Reader reader = new InputStreamReader(ExampleServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			List<T> created = new ArrayList<>();
			for (JsonElement name : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(key)) {
				created.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
			}
			return created;
		}
	}

	private static double[] position(String text) {
		String[] parts = text.split(",");
		return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2])};
	}
}
