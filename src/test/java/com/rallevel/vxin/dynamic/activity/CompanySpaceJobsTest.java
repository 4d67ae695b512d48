package com.rallevel.vxin.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.b.a.a.cache.DatabaseManager;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.db.DynamicDao;

import testkit.TestApp;
import testsupport.Singletons;

/**
 * The company space as a user works it: open the space, write a short post from the release popup,
 * see it in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanySpaceJobsTest {

	@Before
	public void setUp() throws Exception {
		Singletons.clear(DynamicDao.class, "instance");
		Singletons.clear(DatabaseManager.class, "instance");
	}

	private CompanyDynamicActivity openSpace(String mobile) throws Exception {
		TestApp.loggedIn(mobile);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDynamicActivity.class);
		intent.putExtra("dy_type", "2");
		CompanyDynamicActivity space = Robolectric.buildActivity(CompanyDynamicActivity.class, intent).setup().get();
		TestApp.await(() -> space.postId != null && space.dynamicAdapter != null, "the space did not load");
		return space;
	}

	@Test
	public void shortPostIsPublishedAndListed() throws Exception {
		CompanyDynamicActivity space = openSpace("13800001401");
		space.findViewById(R.id.ll_release_dynamic).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.ll_xie_duan_yu).performClick();
		Intent release = shadowOf(space).getNextStartedActivityForResult().intent;
		DynamicReleasePhrase phrase = Robolectric.buildActivity(DynamicReleasePhrase.class, release).setup().get();
		TextView content = (TextView) phrase.findViewById(R.id.task_conternt);
		// The user taps into the field (Robolectric keeps the focus that getCurrentFocus gives apart).
		shadowOf(phrase).setCurrentFocus(content);
		content.setText("今天开会");
		phrase.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(phrase::isFinishing, "the post was not published");
		assertEquals(Activity.RESULT_OK, shadowOf(phrase).getResultCode());

		shadowOf(space).receiveResult(release, Activity.RESULT_OK, shadowOf(phrase).getResultIntent());
		TestApp.await(() -> space.dynamicAdapter.getCount() == 1, "the post is not listed");
		PostData post = (PostData) space.dynamicAdapter.getItem(0);
		assertEquals("今天开会", post.getPostContent());
		assertTrue(space.listView.getCount() > 1);
	}
}
