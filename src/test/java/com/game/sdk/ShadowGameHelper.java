package com.game.sdk;

import com.game.core.GameHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Lua engine's native half: records each call into Lua, as "name id data". */
@Implements(GameHelper.class)
public class ShadowGameHelper {
	public static final List<String> calls = new ArrayList<>();

	@Implementation
	protected static void nativeCallLuaFunc(String name, int id, String data) {
		calls.add(name + " " + id + " " + data);
	}
}
