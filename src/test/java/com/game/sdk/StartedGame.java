package com.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.core.GameHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** GameSdkActivity started under Robolectric, with Lua's calls into it and its calls into Lua. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameHelper.class)
public abstract class StartedGame {
	protected GameSdkActivity activity;

	@Before
	public void start() {
		ShadowGameHelper.calls.clear();
		activity = Robolectric.buildActivity(GameSdkActivity.class).setup().get();
	}

	protected static String callFunc(String name, String strParam, int intParam, String strParam2) {
		return GameHelper.callFunc(name, strParam, intParam, 0, strParam2);
	}

	protected static int sdkCallFunc(String name, String strParam, int intParam, String strParam2) {
		return GameHelper.sdkCallFunc(name, strParam, intParam, 0, strParam2);
	}

	/** The Lua calls made since the last look, once the main looper has run. */
	protected static List<String> lua() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<>(ShadowGameHelper.calls);
		ShadowGameHelper.calls.clear();
		return calls;
	}
}
