/*
 * Declares static native methods for the SM1, SM2, SM3 and SM4 calls, each returning an int; Java
 * only forwards arrays and lengths. Besides one-shot calls, it has Init, Mid and Fin sequences for
 * SM2 encryption and decryption and for SM3 hashing.
 */
package vpos.apipackage;

/**
 *  the this class is tool to call the  api of sm.
 */
public class SM {
    static {
        // Loading happens once at class initialization; a failure there makes every method in this
        // class unusable.
        System.loadLibrary("Android");
    }

    public static native int Lib_IS8U256AInit();
    /**
     * Lengths such as DataLen are passed apart from the arrays, and nothing here checks them
     * against the array sizes.
     */
    public static native int Lib_SM1EncryptECB(byte[] key, int DataLen, byte[] Data, byte[] EncData);
    public static native int Lib_SM1DecryptECB(byte[] key, int DataLen, byte[] EncData, byte[] Data);
    public static native int Lib_SM1EncryptCBC(byte[] key, int DataLen, byte[] iv, byte[] Data, byte[] EncData);
    public static native int Lib_SM1DecryptCBC(byte[] key, int DataLen, byte[] iv, byte[] EncData, byte[] Data);
    /**
     * Output sizes are exchanged through byte arrays rather than int arrays.
     */
    public static native int Lib_SM2nDecrypt(byte[] PriKey, byte[] PubKey, byte[] InData, int InDataSize, byte[] OutData, byte[] OutDataSize);
    public static native int Lib_SM2nEncrypt(byte[] InData, int InDataSize, byte[] PubKey, byte[] RndData, byte[] OutData, byte[] OutDataSize);
    public static native int Lib_SM2nVerify(byte[] OutData, byte[] OutDatapubKey, byte[] OutDataInSign, byte[] Id, int IDlen, byte[] InData, int InDataSize);
    public static native int Lib_SM2nSign(byte[] pubKey, byte[] priKey, byte[] id, int IDlen, byte[] InData, int InDataSize, byte[] OutDataSign, byte[] OutDataSignsize);
    public static native int Lib_SM3R(byte[] InData, int InDataSize, byte[] HashOutData);
    public static native int Lib_SM4EncryptECB(byte[] key, int DataLen, byte[] Data, byte[] EncData);
    public static native int Lib_SM4DecryptECB(byte[] key, int DataLen, byte[] Data, byte[] EncData);
    public static native int Lib_SM4EncryptCBC(byte[] key, int DataLen, byte[] iv, byte[] Data, byte[] EncData);
    public static native int Lib_SM4DecryptCBC(byte[] key, int DataLen, byte[] iv, byte[] Data, byte[] EncData);
    public static native int Lib_GmSm4Enc(byte[] key, byte[] InData, byte[] OutData);
    public static native int Lib_PINBlockSM4(byte[] key, int DataLen, byte[] InData, byte[] AccountInfo, byte[] OutData);
    public static native int Lib_GmChgEnc(byte[] Keyinfo, byte[] InData, byte[] EncData);
    public static native int Lib_GmTmkEnc(byte[] Keyinfo, byte[] EncData);
    /**
     * pContext is a caller-owned array handed to each Init, Mid and Fin call of one sequence; Java
     * keeps no context of its own.
     */
    public static native int Lib_SM2nEncryptInit(byte[] PubKey, byte[] pContext);
    public static native int Lib_SM2nEncryptMid(byte[] plainData, int plainDataLen, byte[] pContext);
    public static native int Lib_SM2nEncryptFin(byte[] cipherData, int cipherDataLen, byte[] pContext, byte[] OutDataSign);
    public static native int Lib_SM2nDecryptInit(byte[] PriKey, byte[] PubKey, byte[] pContext);
    public static native int Lib_SM2nDecryptMid(byte[] cipherData, int cipherDataLen, byte[] pContext);
    public static native int Lib_SM2nDecryptFin(byte[] plainData, int plainDataLen, byte[] pContext);
    /**
     * Unlike the SM2 sequence, the SM3 Init, Mid and Fin calls take no context array, so nothing
     * on the Java side links the calls of one hash.
     */
    public static native int Lib_SM3Init();
    public static native int Lib_SM3Mid(byte[] plainData, int plainDataLen);
    public static native int Lib_SM3Fin(byte[] plainData, int plainDataLen, byte[] DataSum);
    public static native int Lib_SM2nGenKey(byte[] PubKey, byte[] PriKey);


}
