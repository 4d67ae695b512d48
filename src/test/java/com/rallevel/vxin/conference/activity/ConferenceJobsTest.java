package com.rallevel.vxin.conference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.b.a.a.cache.Record;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.conference.api.Participant;
import com.rallevel.vxin.moremoulde.MoreJobsTest;

import testkit.TestApp;

/**
 * A conference call as the contact pickers start it: created on the back end with the chosen members, its
 * state polled, a member taken out, another invited from the contact picker, and the conference ended.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceJobsTest {

	private static Record contact(String phone, String name) {
		Record r = new Record();
		r.setPhoneNum(phone);
		r.setName(name);
		r.setInstall(1);
		return r;
	}

	/** Logged in as me, a conference started with 张三 and 李四, as the contact pickers start it. */
	private static ConferenceCallActivity conference(String me, String first, String second) throws Exception {
		TestApp.loggedIn(me);
		ArrayList<Record> chosen = new ArrayList<Record>();
		chosen.add(contact(first, "张三"));
		chosen.add(contact(second, "李四"));
		return Robolectric.buildActivity(ConferenceCallActivity.class,
				new Intent().putExtra("selContacts", chosen)).setup().get();
	}

	/** The add tile opens the contact picker, where the phone's contact 王五 is picked and confirmed. */
	private static void inviteFromPhone(ConferenceCallActivity a, String number) throws Exception {
		inviteFromPhone(a, new String[] { number }, 1);
	}

	/** As above, with these contacts on the phone, the first count of them picked (王五0, 王五1...). */
	private static void inviteFromPhone(ConferenceCallActivity a, String[] numbers, int count) throws Exception {
		MoreJobsTest.Contacts phone = Robolectric.setupContentProvider(MoreJobsTest.Contacts.class, ContactsContract.AUTHORITY);
		for (int i = 0; i < numbers.length; i++) {
			phone.rows.add(new String[] { numbers.length == 1 ? "王五" : "王五" + i, numbers[i] });
		}
		((GridView) a.findViewById(R.id.gv_conference)).performItemClick(null, ConferenceCallActivity.members.size() - 1, 0);
		Activity picker = Robolectric.buildActivity(AddSysContactActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.sys_contact_list);
		TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= list.getHeaderViewsCount() + count, "no contacts to pick");
		for (int i = 0; i < count; i++) {
			list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
		}
		picker.findViewById(R.id.ll_right_text_menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void conferenceIsCreatedPolledThinnedAndEnded() throws Exception {
		ConferenceCallActivity a = conference("13800001601", "13800001602", "13800001603");
		assertNotNull("conference not created", a.conferenceId);
		// the two members and the add tile
		assertEquals(3, ConferenceCallActivity.members.size());

		a.refreshConferenceStatus();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.statusText.getText().length() > 0);

		GridView grid = (GridView) a.findViewById(R.id.gv_conference);
		grid.performItemClick(null, 1, 1);
		assertTrue(a.callMenu.isShowing());
		a.disconnectButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ConferenceCallActivity.members.size());
		assertEquals("张三", ((Participant) ConferenceCallActivity.members.get(0)).getName());

		// the add tile opens the contact picker; the one picked is invited
		inviteFromPhone(a, "13800001604");
		assertTrue(a.memberIds.contains("13800001604"));
		assertEquals("王五", ((Participant) ConferenceCallActivity.members.get(1)).getName());

		a.findViewById(R.id.c_hang_up).performClick();
		java.lang.reflect.Field f = ConferenceCallActivity.class.getDeclaredField("hangupMenu");
		f.setAccessible(true);
		((PopupWindow) f.get(a)).getContentView().findViewById(R.id.tv_hangup).performClick();
		assertTrue(ShadowToast.showedToast("结束会议成功."));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aMemberInvitedThroughTheAddTileIsDisconnectedAlone() throws Exception {
		ConferenceCallActivity a = conference("13800001605", "13800001606", "13800001607");
		inviteFromPhone(a, "13800001608");

		// the invited member's tile (after the two the conference was created with), then disconnect
		((GridView) a.findViewById(R.id.gv_conference)).performItemClick(null, 2, 2);
		a.disconnectButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ConferenceCallActivity.members.size());
		assertEquals("张三", ((Participant) ConferenceCallActivity.members.get(0)).getName());
		assertEquals("李四", ((Participant) ConferenceCallActivity.members.get(1)).getName());
		assertEquals("13800001606,13800001607,", a.memberIds);
	}

	@Test
	public void membersInvitedPastTheLastTileStayListedWithTheOthers() throws Exception {
		ConferenceCallActivity a = conference("13800001609", "13800001610", "13800001611");
		inviteFromPhone(a, "13800001612");
		// six at once: the fifth takes the last tile, the sixth comes after it
		inviteFromPhone(a, new String[] { "13800001613", "13800001614", "13800001615", "13800001616", "13800001617", "13800001618" }, 6);
		java.util.List<String> names = new ArrayList<String>();
		for (Object member : ConferenceCallActivity.members) {
			names.add(((Participant) member).getName());
		}
		assertEquals(java.util.Arrays.asList("张三", "李四", "王五", "王五0", "王五1", "王五2", "王五3", "王五4", "王五5"), names);
	}
}
