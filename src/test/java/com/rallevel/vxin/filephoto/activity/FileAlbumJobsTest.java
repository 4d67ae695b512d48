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

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.call.OfficeFileItem;
import com.rallevel.vxin.message.ui.FileDirSelectorActivity;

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
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		create(AssetWenjianActivity.class, R.id.b_create_folder, NewFolderActivity.class, R.id.et_folder_name,
				R.id.ll_right_image_menu, "合同");
	}

	@Test
	public void newAlbumIsCreatedAndListed() throws Exception {
		TestApp.loggedIn("13800001403");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		create(AssetXiangceActivity.class, R.id.b_create_album, CreateAlbumActivity.class, R.id.et_album_name,
				R.id.ll_right_text_menu, "团建");
	}

	@Test
	public void pickedFilesAreUploadedIntoAFolderAndOpened() throws Exception {
		TestApp.loggedIn("13800001405");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssetWenjianActivity.class);
		intent.putExtra("postId", "c1405");
		AssetWenjianActivity list = Robolectric.buildActivity(AssetWenjianActivity.class, intent).setup().get();
		TestApp.await(() -> ((ListView) list.findViewById(R.id.comment_list)).getAdapter() != null, "the list did not load");
		list.findViewById(R.id.ll_right_image_menu).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_upload_file).performClick();
		Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(FileDirSelectorActivity.class.getName(), pick.getComponent().getClassName());

		// The file picker's answer, as FileDirSelectorActivity gives it.
		File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "报价.doc");
		java.nio.file.Files.write(doc.toPath(), "报价单".getBytes("UTF-8"));
		ArrayList<OfficeFileItem> picked = new ArrayList<OfficeFileItem>();
		picked.add(new OfficeFileItem(doc.getName(), doc.getPath(), 1, "9B"));
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("OfficeFileModel_List", picked));

		// The upload screen: a new folder (named by the time) unless one is picked, then the files.
		Intent upload = shadowOf(list).getNextStartedActivityForResult().intent;
		CreateFolderActivity screen = Robolectric.buildActivity(CreateFolderActivity.class, upload).setup().get();
		screen.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(screen::isFinishing, "the files were not uploaded");
		shadowOf(list).receiveResult(upload, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		TestApp.await(() -> rows(list).contains("1"), "the folder is not listed with its file");

		// Opening the folder lists the file.
		ListView folders = (ListView) list.findViewById(R.id.comment_list);
		int first = folders.getHeaderViewsCount();
		folders.performItemClick(folders.getAdapter().getView(first, null, folders), first, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		Activity folder = Robolectric.buildActivity(FileFolderMoreActivity.class, open).setup().get();
		ListView files = (ListView) folder.findViewById(R.id.list_view);
		assertEquals(1, files.getAdapter().getCount());
		assertTrue(texts(files.getAdapter().getView(0, null, files)).contains("报价.doc"));
	}

	@Test
	public void pickedPhotosAreUploadedIntoAnAlbumAndShown() throws Exception {
		TestApp.loggedIn("13800001406");
		// A phone with its storage mounted (the picker needs it).
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssetXiangceActivity.class);
		intent.putExtra("postId", "c1406");
		AssetXiangceActivity list = Robolectric.buildActivity(AssetXiangceActivity.class, intent).setup().get();
		TestApp.await(() -> ((ListView) list.findViewById(R.id.comment_list)).getAdapter() != null, "the list did not load");
		list.findViewById(R.id.ll_right_image_menu).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_upload_photo).performClick();
		Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;

		// The image picker's answer: the chosen pictures' paths.
		File jpg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "team.jpg");
		try (java.io.OutputStream out = new java.io.FileOutputStream(jpg)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(jpg.getPath());
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_list", picked));

		Intent upload = shadowOf(list).getNextStartedActivityForResult().intent;
		CreatePicFolderActivity screen = Robolectric.buildActivity(CreatePicFolderActivity.class, upload).setup().get();
		screen.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(screen::isFinishing, "the photos were not uploaded");
		shadowOf(list).receiveResult(upload, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		TestApp.await(() -> rows(list).contains("1"), "the album is not listed with its photo");

		ListView albums = (ListView) list.findViewById(R.id.comment_list);
		int first = albums.getHeaderViewsCount();
		albums.performItemClick(albums.getAdapter().getView(first, null, albums), first, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(PhotoFolderMoreActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, ((java.util.List) open.getSerializableExtra("mediaDatas")).size());
		Robolectric.buildActivity(PhotoFolderMoreActivity.class, open).setup();
	}
}
