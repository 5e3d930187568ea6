/*
 * RecvData must hold SendLen bytes; timeout is not used.
 */
package vpos.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vpos.apipackage.Fingerprint;

/**
 * Stands in for the terminal's native library (Fingerprint) under Robolectric: the module answers
 * a frame with the same frame. Left at 0: Lib_FpOpen, Lib_FpClose, Lib_SetFgBaudrate.
 */
@Implements(Fingerprint.class)
public class ShadowFingerprint {

	@Implementation
	protected static int Lib_FpCommunication(byte[] SendData, int SendLen, byte[] RecvData, int[] RecvLen, int timeout) {
		System.arraycopy(SendData, 0, RecvData, 0, SendLen);
		RecvLen[0] = SendLen;
		return 0;
	}
}
