/*
 * Compares two bundles first by key count and then by each key's value using equals; two null
 * bundles count as equal.
 */
package com.talnemex.utils;

import android.os.Bundle;

public class BundleUtils {

	public static boolean equals(Bundle b1, Bundle b2) {
		if (b1 == null && b2 == null) return true;
		if (b1 == null || b2 == null) return false;
		if (b1.keySet().size() != b2.keySet().size()) return false;
		for (String key : b1.keySet()) {
			Object value = b1.get(key);
			Object otherValue = b2.get(key);
			// Array values compare by identity, because arrays inherit Object.equals.
			if (value == null ? otherValue != null : !value.equals(otherValue)) {
				return false;
			}
		}
		return true;
	}
}
