// Stand-in for the native SIP/media stack (NGN): the media types of a session; value is the text kept in the history table.
package org.quasatro.ngn.media;

public enum NgnMediaType {
	Audio("AV"),
	Video("Video"),
	SMS("SMS"),
	Chat("Chat"),
	FileTransfer("FileTransfer");

	public final String value;

	NgnMediaType(String value) {
		this.value = value;
	}

	public static boolean isAudioVideoType(NgnMediaType type) {
		return type == Audio || type == Video;
	}

	public static boolean isFileTransfer(NgnMediaType type) {
		return type == FileTransfer;
	}

	public static boolean isChat(NgnMediaType type) {
		return type == Chat;
	}
}
