/*
 * Succeeds only if the named file exists; its contents are never read.
 */
package vpos.stubs;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vpos.apipackage.Loading;

/**
 * Stands in for the terminal's native library (Loading) under Robolectric; 0 is success, -1 an error.
 * Left at 0: Lib_CheckAppUpdate (checkFlag stays 0: no update), Lib_UpdateEFM32App, Lib_Update1050App,
 * Lib_Activation, Lib_HsmOsmSaveObject, Lib_KeyCardImportTmk, Lib_PinpadUpdateMasterKey.
 */
@Implements(Loading.class)
public class ShadowLoading {

	/** filePath: the path's bytes up to the first NUL */
	@Implementation
	protected static int Lib_UpdateLocal(byte[] filePath) {
		int n = 0;
		while (n < filePath.length && filePath[n] != 0) {
			n++;
		}
		return new File(new String(filePath, 0, n)).exists() ? 0 : -1;
	}
}
