package vpos.apipackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vpos.stubs.ShadowIDCard;
import vpos.stubs.ShadowMcr;

@RunWith(RobolectricTestRunner.class)
public class TerminalTest {

	@Test
	public void sysKeepsSnAndRunsClockFromTimeSet() {
		assertEquals(0, Sys.Lib_WriteSN("SN123".getBytes()));
		byte[] sn = new byte[5];
		Sys.Lib_ReadSN(sn);
		assertEquals("SN123", new String(sn));
		byte[] set = {0x26, 0x12, 0x31, 0x23, 0x59, 0x00}, now = new byte[6];
		assertEquals(0, Sys.Lib_SetTime(set));
		Sys.Lib_GetTime(now);
		assertArrayEquals(set, now);
	}

	@Test
	public void otherKeepsPersonMsgByAddress() {
		Other.Write_PersonMsg((byte) 1, 3, new byte[] {7, 8, 9});
		byte[] msg = new byte[3];
		assertEquals(0, Other.Read_PersonMsg((byte) 1, msg));
		assertArrayEquals(new byte[] {7, 8, 9}, msg);
		assertEquals(-1, Other.Read_PersonMsg((byte) 99, msg));
	}

	@Test
	public void loadingUpdatesOnlyFromFileThatExists() throws Exception {
		File app = File.createTempFile("app", ".bin");
		assertEquals(0, Loading.Lib_UpdateLocal((app.getPath() + "\0").getBytes()));
		assertEquals(-1, Loading.Lib_UpdateLocal((app.getPath() + ".gone\0").getBytes()));
	}

	@Test
	public void mcrReadsSwipedCardOnce() {
		ShadowMcr.swipe("B6222".getBytes(), "6222=2512".getBytes(), new byte[0]);
		assertEquals(0, Mcr.Lib_McrCheck());
		byte[] t1 = new byte[79], t2 = new byte[9], t3 = new byte[104];
		assertEquals(0, Mcr.Lib_McrRead((byte) 0, (byte) 0, t1, t2, t3));
		assertEquals("6222=2512", new String(t2));
		assertEquals(-1, Mcr.Lib_McrCheck());
		assertEquals(-1, Mcr.Lib_McrRead((byte) 0, (byte) 0, t1, t2, t3));
	}

	@Test
	public void idCardReadsPresentedCard() {
		String[] info = new String[2];
		byte[] photo = new byte[2], finger = new byte[1];
		ShadowIDCard.present(null, null, null);
		assertEquals(-1, IDCard.Lib_IDCardRead(info, photo));
		ShadowIDCard.present(new String[] {"张三", "男"}, new byte[] {1, 2}, new byte[] {3});
		assertEquals(0, IDCard.Lib_IDCardReadFinger(info, photo, finger));
		assertArrayEquals(new String[] {"张三", "男"}, info);
		assertArrayEquals(new byte[] {3}, finger);
	}

	@Test
	public void fingerprintModuleAnswersFrame() {
		byte[] recv = new byte[8];
		int[] len = new int[1];
		assertEquals(0, Fingerprint.Lib_FpCommunication(new byte[] {0x55, 0x01}, 2, recv, len, 1000));
		assertEquals(2, len[0]);
		assertEquals(0x55, recv[0]);
	}
}
