/*
 * Checks setAABSearchPath through callFunc against a file-based asset pack store. A pack already
 * under the app's assetpacks folder is reported at once. A pack in the store named by the
 * assetpack.store property is fetched and reported later. A pack the store lacks is only logged.
 * The tests also expect the download listener to be gone once a request is settled, so later
 * fetches reach Lua no more.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.play.core.assetpacks.AssetPackManagerFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class AABHelperTest extends StartedGame {
	@Rule
	public TemporaryFolder store = new TemporaryFolder();

	@After
	public void closeStore() {
		System.clearProperty("assetpack.store");
	}

	@Test
	public void installedPackIsAddedAtOnce() {
		File pack = new File(activity.getFilesDir(), "assetpacks/base");
		// An installed pack is a directory named after the pack under filesDir/assetpacks.
		assertTrue(pack.mkdirs());
		assertEquals("ok", callFunc("setAABSearchPath", "base", 0, ""));
		assertEquals(Arrays.asList("setAABSearchPathBack 1 " + pack + "/res"), ShadowGameHelper.calls);
	}

	@Test
	public void packInTheStoreIsFetchedThenAdded() throws Exception {
		assertTrue(store.newFolder("extra", "res").isDirectory());
		System.setProperty("assetpack.store", store.getRoot().getPath());
		assertEquals("ok", callFunc("setAABSearchPath", "extra", 0, ""));
		// Nothing is reported synchronously; the path arrives only after the fetch completes.
		assertEquals(Collections.emptyList(), ShadowGameHelper.calls);
		File res = new File(activity.getFilesDir(), "assetpacks/extra/res");
		assertEquals(Arrays.asList("setAABSearchPathBack 1 " + res), lua());
		assertTrue(res.isDirectory());
		// A second fetch of the same pack must not produce another callback.
		AssetPackManagerFactory.getInstance(activity).fetch(Arrays.asList("extra"));
		assertEquals("the listener is unregistered", Collections.emptyList(), lua());
	}

	@Test
	public void callAgainBeforeTheDownloadEndsSendsOnePath() throws Exception {
		assertTrue(store.newFolder("extra", "res").isDirectory());
		assertTrue(store.newFolder("other", "res").isDirectory());
		System.setProperty("assetpack.store", store.getRoot().getPath());
		callFunc("setAABSearchPath", "extra", 0, "");
		// Asking for another pack before the first finishes leaves only the latest request
		// reported.
		callFunc("setAABSearchPath", "other", 0, "");
		File res = new File(activity.getFilesDir(), "assetpacks/other/res");
		assertEquals(Arrays.asList("setAABSearchPathBack 1 " + res), lua());
	}

	@Test
	public void packTheStoreLacksIsLoggedOnly() {
		System.setProperty("assetpack.store", store.getRoot().getPath());
		assertEquals("ok", callFunc("setAABSearchPath", "missing", 0, ""));
		assertEquals(Collections.emptyList(), lua());
		// The lacking pack shows up only as the status -2 logged under the AABHelper tag.
		assertEquals("-2", ShadowLog.getLogsForTag("cocos2dx AABHelper").get(0).msg);
		assertTrue(new File(store.getRoot(), "missing").mkdir());
		AssetPackManagerFactory.getInstance(activity).fetch(Arrays.asList("missing"));
		assertEquals("a failed download drops the listener", Collections.emptyList(), lua());
	}
}
