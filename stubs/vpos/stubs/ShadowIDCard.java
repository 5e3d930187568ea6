/*
 * State is static and set by present; Lib_IDCardReadFinger reads as Lib_IDCardRead does, then
 * copies the fingerprint.
 */
package vpos.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vpos.apipackage.IDCard;

/**
 * Stands in for the terminal's native library (IDCard, the ID card reader) under Robolectric;
 * 0 is success, -1 an error. Left at 0: Lib_IDCardOpen, Lib_IDCardClose.
 */
@Implements(IDCard.class)
public class ShadowIDCard {
	// the card on the reader; info is null with none
	private static String[] info;
	private static byte[] photo, finger;

	/** Puts a card on the reader; a null info takes it off. */
	public static void present(String[] info, byte[] photo, byte[] finger) {
		ShadowIDCard.info = info;
		ShadowIDCard.photo = photo;
		ShadowIDCard.finger = finger;
	}

	@Implementation
	protected static int Lib_IDCardRead(String[] strIDaInfo, byte[] bmpphoto) {
		if (info == null) {
			return -1;
		}
		System.arraycopy(info, 0, strIDaInfo, 0, Math.min(info.length, strIDaInfo.length));
		return ShadowSys.copy(photo, bmpphoto);
	}

	@Implementation
	protected static int Lib_IDCardReadFinger(String[] strIDaInfo, byte[] bmpphoto, byte[] bmpFinger) {
		int ret = Lib_IDCardRead(strIDaInfo, bmpphoto);
		return ret == 0 ? ShadowSys.copy(finger, bmpFinger) : ret;
	}
}
