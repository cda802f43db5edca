/*
 * Holds one global, mutable static flag, isPro, which starts false.
 */
package com.miteren.fdsdk.ui;

public class Common {
	public static boolean isPro = false;
}
