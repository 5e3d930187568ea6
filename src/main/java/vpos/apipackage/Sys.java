package vpos.apipackage;

/**
 *  the this class is tool to call the  api of sys.
 */
public class Sys {
	static {
		System.loadLibrary("Android");
	}	
	
	public static native int Lib_PowerOn();// 上电
	public static native int Lib_PowerOff();//下电
	public static native int Lib_GetVersion(byte[] Version);// 版本号
	public static native int Lib_Beep();// 蜂鸣器
	public static native int Lib_WriteSN(byte[] data);// 写sn号
	public static native int Lib_ReadSN(byte[] data);// 读sn号
	public static native int Lib_ReadCPUSN(byte[] retValue);// 读CPU SN号
	public static native int Lib_GetTime(byte[] time); // 获取时间
	public static native int Lib_SetTime(byte[] time); // 设置时间
	/**
	 * This is the only method here that returns void, so there is no return code to check after
	 * setting the path.
	 */
	public static native void Lib_SetComPath(String path); //设置COM口路径
	public static native int Lib_WriteEEPROM(byte[] rawdata);
	public static native int Lib_ReadEEPROM(byte[] retValue);
	public static native int Lib_RfidLed(byte LedLightOn, byte LedIndex);
	public static native int Lib_PosSleep();
}
