package vpos.apipackage;

/**
 *  the this class is tool to call the  api of fingerprint.
 */
public class Fingerprint {
	static {
		// Every class in this package loads the same native library, which implements all of its
		// native methods.
		System.loadLibrary("Android");
	}
	
	public static native int Lib_FpOpen();
	public static native int Lib_FpClose();
	public static native int Lib_SetFgBaudrate(int baudrate);
    public static native int Lib_FpCommunication(byte[] SendData, int SendLen, byte[] RecvData, int[] RecvLen, int timeout);
	
}
