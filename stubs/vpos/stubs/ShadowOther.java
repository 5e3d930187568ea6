/*
 * Person messages live in a static map by address, and Erase_PersonMsg clears them all. Rsa_Enc
 * needs a prior Rsa_Add. DigitalCertificate_Add calls append until Del, and each Enc parses all of
 * it. Both Enc calls write ciphertext over Data, which must hold it.
 */
package vpos.stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vpos.apipackage.Other;

/**
 * Stands in for the terminal's native library (Other) under Robolectric; 0 is success, -1 an error.
 * Sizes are read as size & 0xFF. Left at 0: Trading_Record, Lib_GetVersion.
 */
@Implements(Other.class)
public class ShadowOther {
	private static final Map<Byte, byte[]> personMsg = new HashMap<>();
	private static PublicKey rsaKey;
	// the X.509 certificate (DER) as added so far
	private static final ByteArrayOutputStream cert = new ByteArrayOutputStream();

	@Implementation
	protected static int Write_PersonMsg(byte addr, int Datasize, byte[] Data) {
		personMsg.put(addr, Arrays.copyOf(Data, Datasize));
		return 0;
	}

	@Implementation
	protected static int Read_PersonMsg(byte addr, byte[] Data) {
		byte[] kept = personMsg.get(addr);
		return kept == null ? -1 : ShadowSys.copy(kept, Data);
	}

	@Implementation
	protected static int Erase_PersonMsg(byte size) {
		personMsg.clear();
		return 0;
	}

	@Implementation
	protected static int Rsa_Add(byte[] Data, byte size) {
		try {
			rsaKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Arrays.copyOf(Data, size & 0xFF)));
			return 0;
		} catch (GeneralSecurityException e) {
			return -1;
		}
	}

	/** Enciphers size bytes of Data, writes the result over Data, returns its length. */
	private static int encrypt(PublicKey key, byte[] Data, byte size) throws GeneralSecurityException {
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, key);
		byte[] out = rsa.doFinal(Data, 0, size & 0xFF);
		System.arraycopy(out, 0, Data, 0, out.length);
		return out.length;
	}

	@Implementation
	protected static int Rsa_Enc(byte[] Data, byte size) {
		try {
			return rsaKey == null ? -1 : encrypt(rsaKey, Data, size);
		} catch (GeneralSecurityException e) {
			return -1;
		}
	}

	@Implementation
	protected static int DigitalCertificate_Add(byte[] Data, byte size) {
		cert.write(Data, 0, size & 0xFF);
		return 0;
	}

	@Implementation
	protected static int DigitalCertificate_Enc(byte[] Data, byte size) {
		try {
			return encrypt(CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(cert.toByteArray())).getPublicKey(), Data, size);
		} catch (GeneralSecurityException e) {
			return -1;
		}
	}

	@Implementation
	protected static int DigitalCertificate_Del(byte[] Data, byte size) {
		cert.reset();
		return 0;
	}
}
