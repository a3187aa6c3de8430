package com.ct.loveclock;

/**
 * The clock style picked on the home screen: 0, 1 or 2, read by LiveWall on every frame.
 */
public class ClockSelection {
	public static int selectedIndex = 0;
}
