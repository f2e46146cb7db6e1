// Stand-in for the Nokia UI API's DeviceControl: the back-light is a device the emulator
// lacks, so setting it does nothing.
package com.nokia.mid.ui;

public class DeviceControl {
	public static void setLights(int num, int level) {
	}
}
