/*
 * Declares static native methods, each returning an int, bound to the native library that the
 * static block loads at class initialization.
 */
package vpos.apipackage;

/**
 *  the this class is tool to call the  api of other.
 */
public class Other {
	static {
		System.loadLibrary("Android");
	}	
	
	public static native int Write_PersonMsg(byte addr, int Datasize, byte[] Data);
	public static native int Read_PersonMsg(byte addr, byte[] Data);
	public static native int Erase_PersonMsg(byte size);
	/**
	 * The byte size parameters are signed in Java, so lengths above 127 need a cast and hold
	 * negative values here.
	 */
	public static native int Trading_Record(byte[] Data, byte size);
	public static native int Rsa_Add(byte[] Data, byte size);
	public static native int Rsa_Enc(byte[] Data, byte size);
	public static native int DigitalCertificate_Add(byte[] Data, byte size);
	public static native int DigitalCertificate_Enc(byte[] Data, byte size);
	public static native int DigitalCertificate_Del(byte[] Data, byte size);
	public static native int Lib_GetVersion(byte[] Version);
}
