/*
 * Declares static native methods with no Java bodies, each returning an int; the class only binds
 * them to native code.
 */
package vpos.apipackage;

/**
 *  the this class is tool to call the  api of load.
 */
public class Loading {
	static {
		// If loading fails, the class fails to initialize with an error, so none of these methods
		// can be called.
		System.loadLibrary("Android");
	}
	
	public static native int Lib_CheckAppUpdate(byte[] checkFlag, int timeout);
	public static native int Lib_UpdateEFM32App();
	public static native int Lib_Update1050App();
	public static native int Lib_Activation(byte[] config, int timeout);
	public static native int Lib_UpdateLocal(byte[] filePath);
	public static native int Lib_HsmOsmSaveObject(int num);
	public static native int Lib_KeyCardImportTmk(byte[] tmk, byte[] checkValue, int index, byte[] checkTmkValue);
	public static native int Lib_PinpadUpdateMasterKey(int keyType, byte[] data, int MasterKeyPackageLen);

}
