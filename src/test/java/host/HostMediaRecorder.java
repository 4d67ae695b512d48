package host;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import android.media.MediaRecorder;
import android.os.SystemClock;

/**
 * The phone's media recorder, for the host driver: when it stops, its output file holds what was recorded, as a
 * phone's does. AMR narrow band gets one frame of silence per 20 ms recorded; other formats (video) an MPEG-4
 * file type box.
 */
@Implements(MediaRecorder.class)
public class HostMediaRecorder extends ShadowMediaRecorder {

	private long started;

	@Override
	@Implementation
	protected void start() {
		super.start();
		started = SystemClock.elapsedRealtime();
	}

	@Override
	@Implementation
	protected void stop() {
		super.stop();
		if (getOutputPath() == null) {
			return;
		}
		try (OutputStream out = new FileOutputStream(getOutputPath())) {
			if (getOutputFormat() == MediaRecorder.OutputFormat.AMR_NB) {
				out.write("#!AMR\n".getBytes("US-ASCII"));
				byte[] frame = new byte[32];
				frame[0] = 0x3c; // mode 7 (12.2 kbit/s), 31 bytes of speech data
				for (long t = started; t < SystemClock.elapsedRealtime(); t += 20) {
					out.write(frame);
				}
			} else {
				out.write(new byte[] { 0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1' });
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
