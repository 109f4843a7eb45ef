/*
 * Turns a byte-count string into megabytes with two decimals.
 */
package com.bratevel.reader.util;

import java.text.DecimalFormat;

/** 格式化工具 */
public final class FormatUtils {

	/** 字节数转为兆，如"1572864"为"1.50M" */
	public static String formatSize(String bytes) {
		// Long.parseLong throws NumberFormatException for null or non-numeric text.
		return new DecimalFormat("0.00").format(Long.parseLong(bytes) / 1024.0 / 1024) + "M";
	}
}
