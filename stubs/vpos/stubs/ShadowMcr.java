/*
 * One swipe serves one read: Lib_McrRead copies tracks, cut to buffer size, then empties the
 * reader.
 */
package vpos.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vpos.apipackage.Mcr;

/**
 * Stands in for the terminal's native library (Mcr, the magnetic card reader) under Robolectric;
 * 0 is success, -1 an error. Left at 0: Lib_McrOpen, Lib_McrClose, Lib_McrReset, Lib_SelectMcr.
 */
@Implements(Mcr.class)
public class ShadowMcr {
	// the tracks of the card on the reader, null with none
	private static byte[][] card;

	/** Puts a card with these tracks on the reader. */
	public static void swipe(byte[] track1, byte[] track2, byte[] track3) {
		card = new byte[][] {track1, track2, track3};
	}

	@Implementation
	protected static int Lib_McrCheck() {
		return card == null ? -1 : 0;
	}

	@Implementation
	protected static int Lib_McrRead(byte cardFlag, byte ResetFlag, byte[] track1Data, byte[] track2Data, byte[] track3Data) {
		if (card == null) {
			return -1;
		}
		ShadowSys.copy(card[0], track1Data);
		ShadowSys.copy(card[1], track2Data);
		ShadowSys.copy(card[2], track3Data);
		card = null;
		return 0;
	}
}
