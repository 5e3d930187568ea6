/*
 * Checks each terminal API class against its vpos.stubs shadow: values read back, cards put on a
 * reader and read, a file path checked, a fingerprint frame echoed, and SM3, SM4 and SM2 checked
 * against fixed values and round trips. Card state is set through ShadowMcr.swipe and
 * ShadowIDCard.present before the API is called.
 */
package vpos.apipackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HexFormat;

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
		// Lib_SetTime keeps only an offset from host time and Lib_GetTime adds it back, so an
		// immediate read returns the bytes just set.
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
		// Address 99 was never written, so the lookup finds nothing and gives -1.
		assertEquals(-1, Other.Read_PersonMsg((byte) 99, msg));
	}

	@Test
	public void loadingUpdatesOnlyFromFileThatExists() throws Exception {
		File app = File.createTempFile("app", ".bin");
		// The stub reads the path only up to the first zero byte, hence the NUL; createTempFile
		// made this file.
		assertEquals(0, Loading.Lib_UpdateLocal((app.getPath() + "\0").getBytes()));
		assertEquals(-1, Loading.Lib_UpdateLocal((app.getPath() + ".gone\0").getBytes()));
	}

	@Test
	public void mcrReadsSwipedCardOnce() {
		ShadowMcr.swipe("B6222".getBytes(), "6222=2512".getBytes(), new byte[0]);
		assertEquals(0, Mcr.Lib_McrCheck());
		// t2 holds exactly the nine swiped bytes, so the string has no trailing NULs.
		byte[] t1 = new byte[79], t2 = new byte[9], t3 = new byte[104];
		assertEquals(0, Mcr.Lib_McrRead((byte) 0, (byte) 0, t1, t2, t3));
		assertEquals("6222=2512", new String(t2));
		// The read emptied the reader, so the check and a second read both give -1.
		assertEquals(-1, Mcr.Lib_McrCheck());
		assertEquals(-1, Mcr.Lib_McrRead((byte) 0, (byte) 0, t1, t2, t3));
	}

	@Test
	public void idCardReadsPresentedCard() {
		String[] info = new String[2];
		byte[] photo = new byte[2], finger = new byte[1];
		// A null info takes the card away, so the first read fails.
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
		// The frame is echoed, so the length is the two bytes sent.
		assertEquals(0, Fingerprint.Lib_FpCommunication(new byte[] {0x55, 0x01}, 2, recv, len, 1000));
		assertEquals(2, len[0]);
		assertEquals(0x55, recv[0]);
	}

	@Test
	public void sm3HashesWholeAndInPieces() {
		String abc = "66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0";
		byte[] sum = new byte[32];
		SM.Lib_SM3R("abc".getBytes(), 3, sum);
		assertEquals(abc, HexFormat.of().formatHex(sum));
		// Init resets the shared digest, and Fin feeds bc after a before finishing, so the split
		// input gives the one-shot sum.
		SM.Lib_SM3Init();
		SM.Lib_SM3Mid("a".getBytes(), 1);
		SM.Lib_SM3Fin("bc".getBytes(), 2, sum);
		assertEquals(abc, HexFormat.of().formatHex(sum));
	}

	@Test
	public void sm4MatchesStandardVectorAndCbcRoundTrips() {
		byte[] key = HexFormat.of().parseHex("0123456789abcdeffedcba9876543210"), out = new byte[16], back = new byte[16];
		SM.Lib_SM4EncryptECB(key, 16, key, out);
		assertEquals("681edf34d206965e86b3e94f536e4246", HexFormat.of().formatHex(out));
		// This encrypts the key as data with out as IV, then decrypts back in place; the round
		// trip must return the key.
		SM.Lib_SM4EncryptCBC(key, 16, out, key, back);
		SM.Lib_SM4DecryptCBC(key, 16, out, back, back);
		assertArrayEquals(key, back);
	}

	@Test
	public void sm2SignsVerifiesAndEnciphers() {
		byte[] pub = new byte[64], pri = new byte[32], id = "1234567812345678".getBytes(), msg = "pay 100".getBytes();
		byte[] sign = new byte[64], len = new byte[2], cipher = new byte[128], plain = new byte[128], context = new byte[64];
		SM.Lib_SM2nGenKey(pub, pri);
		assertEquals(0, SM.Lib_SM2nSign(pub, pri, id, 16, msg, 7, sign, len));
		assertEquals(0, SM.Lib_SM2nVerify(null, pub, sign, id, 16, msg, 7));
		assertEquals(-1, SM.Lib_SM2nVerify(null, pub, sign, id, 16, "pay 900".getBytes(), 7));
		SM.Lib_SM2nEncrypt(msg, 7, pub, null, cipher, len);
		// len[1] is the low byte of the big-endian length: a 65-byte point, a 32-byte SM3 value
		// and 7 message bytes make 104, under 256.
		assertEquals(0, SM.Lib_SM2nDecrypt(pri, pub, cipher, len[1], plain, len));
		assertEquals("pay 100", new String(plain, 0, len[1]));
		// The context array only ties Init, Mid and Fin together; the two Mid calls feed pay and
		// then the rest.
		SM.Lib_SM2nEncryptInit(pub, context);
		SM.Lib_SM2nEncryptMid(msg, 3, context);
		SM.Lib_SM2nEncryptMid(" 100".getBytes(), 4, context);
		assertEquals(0, SM.Lib_SM2nEncryptFin(cipher, 128, context, len));
		assertEquals(0, SM.Lib_SM2nDecrypt(pri, pub, cipher, len[1], plain, len));
		assertEquals("pay 100", new String(plain, 0, len[1]));
	}
}
