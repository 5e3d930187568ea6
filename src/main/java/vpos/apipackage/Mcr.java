package vpos.apipackage;

/**
 *  the this class is tool to call the  api of Mcr.
 */
public class Mcr {
	static {
		System.loadLibrary("Android");
	}
	
	

	public static native int Lib_McrOpen();
	public static native int Lib_McrClose();
	public static native int Lib_McrReset();
	public static native int Lib_McrCheck();
	/**
	 * The caller allocates all three track arrays. Native code can only fill their elements, not
	 * grow them.
	 */
	public static native int Lib_McrRead(byte cardFlag, byte ResetFlag, byte[] track1Data,
										 byte[] track2Data, byte[] track3Data);
	public static native int Lib_SelectMcr(byte cardFlag);

}
