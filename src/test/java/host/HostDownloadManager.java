package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

/**
 * The phone's download manager, for the host driver: a query's cursor answers a size column read with getInt as a
 * phone's does (Robolectric's answers getInt with 0 for every column but the status).
 */
@Implements(DownloadManager.class)
public class HostDownloadManager extends ShadowDownloadManager {

	private static final String[] COLUMNS = { DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
			DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR };

	@Override
	@Implementation
	protected Cursor query(DownloadManager.Query query) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		try (Cursor requests = super.query(query)) {
			for (boolean row = requests.moveToFirst(); row; row = requests.moveToNext()) {
				cursor.addRow(new Object[] { requests.getLong(requests.getColumnIndex(COLUMNS[0])), requests.getInt(requests.getColumnIndex(COLUMNS[1])),
						requests.getLong(requests.getColumnIndex(COLUMNS[2])), requests.getLong(requests.getColumnIndex(COLUMNS[3])) });
			}
		}
		return cursor;
	}
}
