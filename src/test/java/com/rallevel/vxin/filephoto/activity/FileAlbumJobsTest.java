package com.rallevel.vxin.filephoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.clock.dudu.zsyw.R;

import testkit.TestApp;

/**
 * A group's file and photo cloud as a user works it: a new folder (or album) is named and created
 * from the empty list, the upload screen opens for it, and back on the list it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAlbumJobsTest {

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The rows' texts, headers and footers of the pull list left out. */
	private static String rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.comment_list);
		ListAdapter a = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
			sb.append(texts(a.getView(i, null, list))).append('\n');
		}
		return sb.toString();
	}

	/** Opens the list, creates a folder named name through the create screen; returns the list. */
	private <T extends Activity> ActivityController<T> create(Class<T> listScreen, int createButton, Class<? extends Activity> createScreen,
			int nameField, int confirm, String name) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), listScreen);
		intent.putExtra("postId", "c1402");
		intent.putExtra("back_title", "返回");
		ActivityController<T> list = Robolectric.buildActivity(listScreen, intent).setup();
		TestApp.await(() -> ((ListView) list.get().findViewById(R.id.comment_list)).getAdapter() != null, "the list did not load");
		list.get().findViewById(createButton).performClick();
		Intent create = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(createScreen.getName(), create.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(createScreen, create).setup().get();
		((TextView) screen.findViewById(nameField)).setText(name);
		screen.findViewById(confirm).performClick();
		TestApp.await(screen::isFinishing, "the folder was not created");
		assertTrue(shadowOf(screen).getNextStartedActivity().hasExtra("folderId"));
		list.pause().resume();
		TestApp.await(() -> rows(list.get()).contains(name), "the new folder is not listed");
		return list;
	}

	@Test
	public void newFileFolderIsCreatedAndListed() throws Exception {
		TestApp.loggedIn("13800001402");
		create(AssetWenjianActivity.class, R.id.b_create_folder, NewFolderActivity.class, R.id.et_folder_name,
				R.id.ll_right_image_menu, "合同");
	}

	@Test
	public void newAlbumIsCreatedAndListed() throws Exception {
		TestApp.loggedIn("13800001403");
		create(AssetXiangceActivity.class, R.id.b_create_album, CreateAlbumActivity.class, R.id.et_album_name,
				R.id.ll_right_text_menu, "团建");
	}
}
