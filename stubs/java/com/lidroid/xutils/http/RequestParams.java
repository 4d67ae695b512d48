// Stand-in for xUtils 2.x com.lidroid.xutils.http.RequestParams: a form, multipart (with files) or given-entity request body.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the body: unlike xUtils, this stub has no query-string parameters or request headers.
 */
public class RequestParams {

	private static final String CHARSET = "UTF-8";

	/** Body parameters in the order they were added: { name, String or File, mime type of a File }. */
	private final List<Object[]> bodyParams = new ArrayList<Object[]>();
	private boolean hasFile;
	private HttpEntity bodyEntity;
	private final String boundary = "----xutils" + Long.toHexString(System.nanoTime());

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value != null ? value : "", null });
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		bodyParams.add(new Object[] { name, file, mimeType });
		hasFile = true;
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public boolean hasBody() {
		return bodyEntity != null || !bodyParams.isEmpty();
	}

	public String getContentType() {
		if (bodyEntity != null) {
			return bodyEntity.getContentType() != null ? bodyEntity.getContentType().getValue() : null;
		}
		if (hasFile) {
			return "multipart/form-data; boundary=" + boundary;
		}
		return "application/x-www-form-urlencoded; charset=" + CHARSET;
	}

	/** Length of the body in bytes, -1 when the given entity doesn't know it. */
	public long getContentLength() throws IOException {
		if (bodyEntity != null) {
			return bodyEntity.getContentLength();
		}
		if (!hasFile) {
			return encodeForm().length;
		}
		long length = 0;
		for (Object[] p : bodyParams) {
			length += partHeader(p).length + partLength(p) + 2;
		}
		return length + ("--" + boundary + "--\r\n").getBytes(CHARSET).length;
	}

	/** Writes the body, telling the listener how many bytes are out so far. */
	public void writeBody(OutputStream out, ProgressListener listener) throws IOException {
		if (bodyEntity != null) {
			bodyEntity.writeTo(out);
			return;
		}
		if (!hasFile) {
			out.write(encodeForm());
			return;
		}
		long written = 0;
		for (Object[] p : bodyParams) {
			byte[] head = partHeader(p);
			out.write(head);
			written += head.length;
			if (p[1] instanceof File) {
				InputStream in = new FileInputStream((File) p[1]);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						written += n;
						if (listener != null) {
							listener.onProgress(written);
						}
					}
				} finally {
					in.close();
				}
			} else {
				byte[] value = ((String) p[1]).getBytes(CHARSET);
				out.write(value);
				written += value.length;
			}
			out.write("\r\n".getBytes(CHARSET));
			written += 2;
		}
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
	}

	private long partLength(Object[] p) throws IOException {
		return p[1] instanceof File ? ((File) p[1]).length() : ((String) p[1]).getBytes(CHARSET).length;
	}

	private byte[] partHeader(Object[] p) throws IOException {
		StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n")
				.append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
		if (p[1] instanceof File) {
			sb.append("; filename=\"").append(((File) p[1]).getName()).append('"');
			sb.append("\r\nContent-Type: ").append(p[2]);
		} else {
			sb.append("\r\nContent-Type: text/plain; charset=").append(CHARSET);
		}
		return sb.append("\r\n\r\n").toString().getBytes(CHARSET);
	}

	private byte[] encodeForm() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Object[] p : bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode((String) p[0], CHARSET)).append('=').append(URLEncoder.encode((String) p[1], CHARSET));
		}
		return sb.toString().getBytes(CHARSET);
	}

	public interface ProgressListener {
		void onProgress(long written);
	}
}
