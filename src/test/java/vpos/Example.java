/*
 * Runs one app session end to end: it signs on the dialog, whose listener prints the bitmap size
 * on Save, then writes and reads the serial, swipes and reads a magnetic card, and prints the SM3
 * sum of a string.
 */
package vpos;

import android.app.Activity;

import java.util.HexFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vpos.apipackage.Mcr;
import vpos.apipackage.SM;
import vpos.apipackage.Sys;
import vpos.signature.R;
import vpos.signature.WritePadDialog;
import vpos.signature.WritePadDialogTest;
import vpos.stubs.ShadowMcr;

/** A calling app's use of the library: mvn -B -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		WritePadDialog pad = new WritePadDialog(app, bitmap -> System.out.println(
				"signature bitmap: " + bitmap.getWidth() + "x" + bitmap.getHeight()), "Signed by Li Lei");
		pad.show();
		WritePadDialogTest.stroke(pad);
		pad.findViewById(R.id.btnSave).performClick();

		Sys.Lib_WriteSN("POS-0042".getBytes());
		// Sized to the eight-byte serial; the read copies the shorter length, so a longer buffer
		// would add NULs to the printed string.
		byte[] sn = new byte[8];
		Sys.Lib_ReadSN(sn);
		System.out.println("SN: " + new String(sn));
		ShadowMcr.swipe(new byte[0], "6222021234567890=2512".getBytes(), new byte[0]);
		// 21 bytes, the swiped track's exact length.
		byte[] track2 = new byte[21];
		Mcr.Lib_McrRead((byte) 0, (byte) 0, new byte[79], track2, new byte[104]);
		System.out.println("track 2: " + new String(track2));
		byte[] sum = new byte[32];
		SM.Lib_SM3R("hello".getBytes(), 5, sum);
		System.out.println("SM3(hello): " + HexFormat.of().formatHex(sum));
	}
}
