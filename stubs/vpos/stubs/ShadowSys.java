/*
 * Serial and EEPROM are cloned on write and read back cut to the buffer; Lib_GetTime adds the
 * offset to host time and writes BCD fields. copy serves the other shadows too.
 */
package vpos.stubs;

import java.time.DateTimeException;
import java.time.Duration;
import java.time.LocalDateTime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vpos.apipackage.Sys;

/**
 * Stands in for the terminal's native library (Sys) under Robolectric; 0 is success, -1 an error.
 * Left at 0: Lib_PowerOn, Lib_PowerOff, Lib_Beep, Lib_SetComPath, Lib_RfidLed, Lib_PosSleep,
 * Lib_GetVersion, Lib_ReadCPUSN.
 */
@Implements(Sys.class)
public class ShadowSys {
	private static byte[] sn = {}, eeprom = {};
	// how far the terminal's clock runs from the machine's
	private static Duration clock = Duration.ZERO;

	static int copy(byte[] from, byte[] to) {
		System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
		return 0;
	}

	@Implementation
	protected static int Lib_WriteSN(byte[] data) {
		sn = data.clone();
		return 0;
	}

	@Implementation
	protected static int Lib_ReadSN(byte[] data) {
		return copy(sn, data);
	}

	@Implementation
	protected static int Lib_WriteEEPROM(byte[] rawdata) {
		eeprom = rawdata.clone();
		return 0;
	}

	@Implementation
	protected static int Lib_ReadEEPROM(byte[] retValue) {
		return copy(eeprom, retValue);
	}

	private static int bcd(byte b) {
		return (b >> 4 & 0xF) * 10 + (b & 0xF);
	}

	/** time: 6 BCD bytes, YYMMDDhhmmss */
	@Implementation
	protected static int Lib_SetTime(byte[] time) {
		try {
			clock = Duration.between(LocalDateTime.now(), LocalDateTime.of(2000 + bcd(time[0]),
					bcd(time[1]), bcd(time[2]), bcd(time[3]), bcd(time[4]), bcd(time[5])));
			return 0;
		} catch (DateTimeException e) {
			return -1;
		}
	}

	@Implementation
	protected static int Lib_GetTime(byte[] time) {
		LocalDateTime t = LocalDateTime.now().plus(clock);
		int[] f = {t.getYear() % 100, t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond()};
		for (int i = 0; i < 6; i++) {
			time[i] = (byte) (f[i] / 10 << 4 | f[i] % 10);
		}
		return 0;
	}
}
