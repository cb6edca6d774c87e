package com.game.sdk;

import com.game.core.GameHelper;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Plays the Lua engine's part: replays the calls in the file that the system property "calls"
 * names, one a line, tab-separated: sdkCallFunc|callFunc, name, strParam, intParam, floatParam,
 * strParam2. Prints each return value, then each call into Lua.
 */
public class PlayLua extends StartedGame {
	@Test
	public void play() throws Exception {
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			String[] f = Arrays.copyOf(line.split("\t"), 6);
			for (int i = 2; i < 6; i++) {
				f[i] = f[i] == null ? (i == 3 || i == 4 ? "0" : "") : f[i];
			}
			Object result = f[0].equals("sdkCallFunc")
					? GameHelper.sdkCallFunc(f[1], f[2], Integer.parseInt(f[3]), Float.parseFloat(f[4]), f[5])
					: GameHelper.callFunc(f[1], f[2], Integer.parseInt(f[3]), Float.parseFloat(f[4]), f[5]);
			System.out.println(f[0] + " " + f[1] + " -> " + result);
			for (String call : lua()) {
				System.out.println("  Lua: " + call);
			}
		}
	}
}
