package vpos.apipackage;

/**
 *  the this class is tool to call the  api of idcard.
 */
public class IDCard {
	static {
		System.loadLibrary("Android");
	}
	
	public static native int Lib_IDCardOpen();
	public static native int Lib_IDCardClose();
	/**
	 * Results come back only through the elements of the caller-allocated arrays, because native
	 * code cannot replace a Java array reference.
	 */
	public static native int Lib_IDCardRead(String[] strIDaInfo, byte[] bmpphoto);
	public static native int Lib_IDCardReadFinger(String[] strIDaInfo, byte[] bmpphoto,byte[] bmpFinger);
	
}
