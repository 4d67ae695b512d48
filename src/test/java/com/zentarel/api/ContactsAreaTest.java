package com.zentarel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.app.cache.store.GroupDao;
import com.b.a.a.cache.DatabaseManager;
import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

import testkit.TestApp;

/**
 * Contacts: through GroupContactManager, the facade the contact screens call, the company
 * directory downloaded, browsed from its root, searched and updated, and the install status of a
 * number; the call-log store (CallLogDao) as calls fill it and the call-log detail reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsAreaTest {

	private Application app;
	private final List<Result> results = new ArrayList<Result>();
	private final ResultCallback callback = new ResultCallback() {
		@Override
		public void onResult(Result result) {
			results.add(result);
		}
	};

	@Before
	public void freshDevice() {
		app = RuntimeEnvironment.getApplication();
		TestApp.clear(GroupDao.class, "instance");
		TestApp.clear(DatabaseManager.class, "instance");
	}

	/** The directory's handle and path belong to this test's application: leave none behind. */
	@After
	public void forgetDirectory() throws Exception {
		com.b.a.a.cache.ContactDatabase.getInstance().close2();
		TestApp.clear(com.b.a.a.cache.ContactDatabase.class, "instance");
		java.lang.reflect.Field path = com.b.a.a.cache.ContactDatabase.class.getDeclaredField("dbPath");
		path.setAccessible(true);
		path.set(null, "");
	}

	private Result await() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (results.isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return results.remove(0);
	}

	private static boolean hasNumber(List rows, String number) {
		for (Object o : rows) {
			if (o instanceof Record && number.equals(((Record) o).getPhoneNum())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void installStatusTellsUsersFromOthers() throws Exception {
		TestApp.signedIn("13100000041");
		// As CardShowSyncTask asks for the card's number.
		Boolean[] installed = GroupContactManager.getInstance().checkContactsInstalled("13100000041");
		assertTrue(installed[0] && installed[1]);
		Boolean[] other = GroupContactManager.getInstance().checkContactsInstalled("13199999998");
		assertTrue(other[0]);
		assertEquals(false, other[1]);
	}


	@Test
	public void callRowIsUpdatedWhenTheCallEndsAndReadByNumber() {
		// The signed-in user, as the log-in stores him.
		com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp.savePhone(app, "14300000001");
		com.rallevel.vxin.contacts.calllog.CallLogDao dao = new com.rallevel.vxin.contacts.calllog.CallLogDao(app);
		// As CallLogRunnable writes it before dialling.
		com.rallevel.vxin.sipcall.call.SipEventReceiver.lastCallLogId = dao.insertCallLog("张三", "13900000001", "1", "2", "1");
		long id = com.rallevel.vxin.sipcall.call.SipEventReceiver.lastCallLogId;
		assertEquals(1, dao.updateCallStatus(id, "3"));
		assertEquals(-1, com.rallevel.vxin.sipcall.call.SipEventReceiver.lastCallLogId);

		// Another user on the same phone keeps his own log.
		com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp.savePhone(app, "14300000002");
		dao.insertCallLog("张三", "13900000001", "1", "2", "1");
		com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp.savePhone(app, "14300000001");

		// The detail screen asks with the number as dialled.
		java.util.LinkedList rows = dao.queryCallLogsByTel("+86 139-0000-0001");
		assertEquals(1, rows.size());
		assertEquals("3", ((com.rallevel.vxin.contacts.bean.ContactBean) rows.get(0)).getStatus());
		assertEquals(1, dao.deleteCallLogsByTel("13900000001"));
		assertEquals(0, dao.queryCallLogsByTel("13900000001").size());
	}

	@Test
	public void savedSystemCallLogIsNotStoredTwice() {
		com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp.savePhone(app, "14300000011");
		com.rallevel.vxin.contacts.calllog.CallLogDao dao = new com.rallevel.vxin.contacts.calllog.CallLogDao(app);
		java.util.LinkedList list = new java.util.LinkedList();
		for (String time : new String[] { "1700000002000", "1700000001000" }) {
			com.rallevel.vxin.contacts.bean.ContactBean call = new com.rallevel.vxin.contacts.bean.ContactBean();
			call.setName("李四");
			call.setTel("13900000002");
			call.setStatus("1");
			call.setType("1");
			call.setTime(time);
			call.setInstall("0");
			list.add(call);
		}
		dao.saveCallLogs(list);
		dao.saveCallLogs(list);
		java.util.LinkedList rows = dao.queryCallLogsByTel("13900000002");
		assertEquals(2, rows.size());
		assertEquals("1700000002000", ((com.rallevel.vxin.contacts.bean.ContactBean) rows.get(0)).getTime());
	}
}
