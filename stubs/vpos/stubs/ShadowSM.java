/*
 * Bouncy Castle does the work on the sm2p256v1 curve; public keys are 64 bytes, X then Y, and
 * private keys are 32 big-endian bytes. SM4 steps through whole 16-byte blocks, so a DataLen of 20
 * processes 32 bytes. SM2 ciphertext is C1C3C2, and signatures are r then s. One static digest
 * serves the SM3 Init, Mid and Fin calls, so only one piecewise hash runs at a time. SM2 Init, Mid
 * and Fin share state keyed by the pContext array's identity, never its contents; Init comes first
 * and Fin ends it.
 */
package vpos.stubs;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.IdentityHashMap;
import java.util.Map;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.*;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.*;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vpos.apipackage.SM;

/**
 * Stands in for the terminal's security chip (SM's native library) under Robolectric, with Bouncy
 * Castle; 0 is success, -1 a failure. SM1 is unpublished and no package does it: the SM1 calls run
 * SM4 in its place. Left at 0: Lib_IS8U256AInit, Lib_GmChgEnc, Lib_GmTmkEnc.
 */
@Implements(SM.class)
public class ShadowSM {
	private static final ECDomainParameters DOMAIN = new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1"));
	// the running hash of Lib_SM3Init, Mid and Fin
	private static final SM3Digest sm3 = new SM3Digest();

	// one SM2 Init/Mid/Fin sequence: its key and the data gathered so far
	private record Context(CipherParameters key, ByteArrayOutputStream data) {
	}

	private static final Map<byte[], Context> contexts = new IdentityHashMap<>();

	private static byte[] finish(boolean encrypt, byte[] pContext) {
		Context c = contexts.remove(pContext);
		return sm2(encrypt, c.key(), c.data().toByteArray(), c.data().size());
	}

	/** SM4 over len bytes, ECB when iv is null, else CBC */
	private static int sm4(boolean encrypt, byte[] key, byte[] iv, int len, byte[] in, byte[] out) {
		KeyParameter k = new KeyParameter(key, 0, 16);
		BlockCipher c = iv == null ? new SM4Engine() : CBCBlockCipher.newInstance(new SM4Engine());
		c.init(encrypt, iv == null ? k : new ParametersWithIV(k, iv, 0, 16));
		for (int i = 0; i < len; i += 16) {
			c.processBlock(in, i, out, i);
		}
		return 0;
	}

	@Implementation
	protected static int Lib_SM1EncryptECB(byte[] key, int DataLen, byte[] Data, byte[] EncData) {
		return sm4(true, key, null, DataLen, Data, EncData);
	}

	@Implementation
	protected static int Lib_SM1DecryptECB(byte[] key, int DataLen, byte[] EncData, byte[] Data) {
		return sm4(false, key, null, DataLen, EncData, Data);
	}

	@Implementation
	protected static int Lib_SM1EncryptCBC(byte[] key, int DataLen, byte[] iv, byte[] Data, byte[] EncData) {
		return sm4(true, key, iv, DataLen, Data, EncData);
	}

	@Implementation
	protected static int Lib_SM1DecryptCBC(byte[] key, int DataLen, byte[] iv, byte[] EncData, byte[] Data) {
		return sm4(false, key, iv, DataLen, EncData, Data);
	}

	@Implementation
	protected static int Lib_SM4EncryptECB(byte[] key, int DataLen, byte[] Data, byte[] EncData) {
		return sm4(true, key, null, DataLen, Data, EncData);
	}

	@Implementation
	protected static int Lib_SM4DecryptECB(byte[] key, int DataLen, byte[] Data, byte[] EncData) {
		return sm4(false, key, null, DataLen, Data, EncData);
	}

	@Implementation
	protected static int Lib_SM4EncryptCBC(byte[] key, int DataLen, byte[] iv, byte[] Data, byte[] EncData) {
		return sm4(true, key, iv, DataLen, Data, EncData);
	}

	@Implementation
	protected static int Lib_SM4DecryptCBC(byte[] key, int DataLen, byte[] iv, byte[] Data, byte[] EncData) {
		return sm4(false, key, iv, DataLen, Data, EncData);
	}

	@Implementation
	protected static int Lib_GmSm4Enc(byte[] key, byte[] InData, byte[] OutData) {
		return sm4(true, key, null, 16, InData, OutData);
	}

	/** ASCII digits as nibbles into to from byte at, high nibble first */
	private static void nibbles(byte[] digits, int n, byte[] to, int at) {
		for (int i = 0; i < n; i++) {
			int shift = i % 2 == 0 ? 4 : 0;
			to[at + i / 2] = (byte) (to[at + i / 2] & ~(0xF << shift) | (digits[i] - '0') << shift);
		}
	}

	@Implementation
	protected static int Lib_PINBlockSM4(byte[] key, int DataLen, byte[] InData, byte[] AccountInfo, byte[] OutData) {
		byte[] pin = new byte[16], account = new byte[16];
		Arrays.fill(pin, (byte) 0xFF);
		pin[0] = (byte) DataLen;
		nibbles(InData, DataLen, pin, 1);
		nibbles(AccountInfo, 12, account, 10);
		for (int i = 0; i < 16; i++) {
			pin[i] ^= account[i];
		}
		return sm4(true, key, null, 16, pin, OutData);
	}

	@Implementation
	protected static int Lib_SM3R(byte[] InData, int InDataSize, byte[] HashOutData) {
		SM3Digest d = new SM3Digest();
		d.update(InData, 0, InDataSize);
		d.doFinal(HashOutData, 0);
		return 0;
	}

	@Implementation
	protected static int Lib_SM3Init() {
		sm3.reset();
		return 0;
	}

	@Implementation
	protected static int Lib_SM3Mid(byte[] plainData, int plainDataLen) {
		sm3.update(plainData, 0, plainDataLen);
		return 0;
	}

	@Implementation
	protected static int Lib_SM3Fin(byte[] plainData, int plainDataLen, byte[] DataSum) {
		Lib_SM3Mid(plainData, plainDataLen);
		sm3.doFinal(DataSum, 0);
		return 0;
	}

	/** xy: 64 bytes, X then Y */
	private static ECPublicKeyParameters publicKey(byte[] xy) {
		return new ECPublicKeyParameters(DOMAIN.getCurve().decodePoint(Arrays.concatenate(new byte[] {4}, Arrays.copyOf(xy, 64))), DOMAIN);
	}

	private static ECPrivateKeyParameters privateKey(byte[] d) {
		return new ECPrivateKeyParameters(new BigInteger(1, Arrays.copyOf(d, 32)), DOMAIN);
	}

	/** null when it fails */
	private static byte[] sm2(boolean encrypt, CipherParameters key, byte[] in, int len) {
		SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		engine.init(encrypt, key);
		try {
			return engine.processBlock(in, 0, len);
		} catch (InvalidCipherTextException e) {
			return null;
		}
	}

	/** size gets the length, high byte first */
	private static int put(byte[] result, byte[] to, byte[] size) {
		if (result == null) {
			return -1;
		}
		System.arraycopy(result, 0, to, 0, result.length);
		if (size != null) {
			size[0] = (byte) (result.length >> 8);
			size[1] = (byte) result.length;
		}
		return 0;
	}

	@Implementation
	protected static int Lib_SM2nGenKey(byte[] PubKey, byte[] PriKey) {
		BigInteger d = BigIntegers.createRandomInRange(BigInteger.ONE, DOMAIN.getN().subtract(BigInteger.ONE), new SecureRandom());
		System.arraycopy(DOMAIN.getG().multiply(d).normalize().getEncoded(false), 1, PubKey, 0, 64);
		return put(BigIntegers.asUnsignedByteArray(32, d), PriKey, null);
	}

	@Implementation
	protected static int Lib_SM2nEncrypt(byte[] InData, int InDataSize, byte[] PubKey, byte[] RndData, byte[] OutData, byte[] OutDataSize) {
		return put(sm2(true, publicKey(PubKey), InData, InDataSize), OutData, OutDataSize);
	}

	@Implementation
	protected static int Lib_SM2nDecrypt(byte[] PriKey, byte[] PubKey, byte[] InData, int InDataSize, byte[] OutData, byte[] OutDataSize) {
		return put(sm2(false, privateKey(PriKey), InData, InDataSize), OutData, OutDataSize);
	}

	private static SM2Signer signer(boolean sign, CipherParameters key, byte[] id, int IDlen, byte[] InData, int InDataSize) {
		SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
		signer.init(sign, new ParametersWithID(key, Arrays.copyOf(id, IDlen)));
		signer.update(InData, 0, InDataSize);
		return signer;
	}

	@Implementation
	protected static int Lib_SM2nSign(byte[] pubKey, byte[] priKey, byte[] id, int IDlen, byte[] InData, int InDataSize, byte[] OutDataSign, byte[] OutDataSignsize) {
		try {
			return put(signer(true, privateKey(priKey), id, IDlen, InData, InDataSize).generateSignature(),
					OutDataSign, OutDataSignsize);
		} catch (CryptoException e) {
			return -1;
		}
	}

	@Implementation
	protected static int Lib_SM2nVerify(byte[] OutData, byte[] OutDatapubKey, byte[] OutDataInSign, byte[] Id, int IDlen, byte[] InData, int InDataSize) {
		return signer(false, publicKey(OutDatapubKey), Id, IDlen, InData, InDataSize)
				.verifySignature(Arrays.copyOf(OutDataInSign, 64)) ? 0 : -1;
	}

	@Implementation
	protected static int Lib_SM2nEncryptInit(byte[] PubKey, byte[] pContext) {
		contexts.put(pContext, new Context(publicKey(PubKey), new ByteArrayOutputStream()));
		return 0;
	}

	@Implementation
	protected static int Lib_SM2nEncryptMid(byte[] plainData, int plainDataLen, byte[] pContext) {
		contexts.get(pContext).data().write(plainData, 0, plainDataLen);
		return 0;
	}

	@Implementation
	protected static int Lib_SM2nEncryptFin(byte[] cipherData, int cipherDataLen, byte[] pContext, byte[] OutDataSign) {
		byte[] cipher = finish(true, pContext);
		return cipher.length > cipherDataLen ? -1 : put(cipher, cipherData, OutDataSign);
	}

	@Implementation
	protected static int Lib_SM2nDecryptInit(byte[] PriKey, byte[] PubKey, byte[] pContext) {
		contexts.put(pContext, new Context(privateKey(PriKey), new ByteArrayOutputStream()));
		return 0;
	}

	@Implementation
	protected static int Lib_SM2nDecryptMid(byte[] cipherData, int cipherDataLen, byte[] pContext) {
		return Lib_SM2nEncryptMid(cipherData, cipherDataLen, pContext);
	}

	@Implementation
	protected static int Lib_SM2nDecryptFin(byte[] plainData, int plainDataLen, byte[] pContext) {
		return put(finish(false, pContext), plainData, null);
	}
}
