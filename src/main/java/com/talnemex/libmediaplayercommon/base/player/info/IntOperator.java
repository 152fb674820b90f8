/*
 * Integer form of BaseOperator, used by Filter for API level and build code constraints. Each
 * string like ">=21" is split into operator and value text, the value is read with
 * Integer.parseInt, and the comparator orders values numerically.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import java.util.Comparator;

public final class IntOperator extends BaseOperator<Integer> {

	private static final IntOperator[] DEFAULT_ARRAY = new IntOperator[0];
	private static final Comparator<Integer> COMPARATOR = new Comparator<Integer>() {

		@Override
		public int compare(Integer lhs, Integer rhs) {
			return lhs - rhs;
		}
	};

	private IntOperator(int operator, Integer value) {
		super(operator, value);
	}

	@Override
	protected Comparator<Integer> getComparator() {
		return COMPARATOR;
	}

	public static IntOperator[] parse(String[] versions) {
		if (versions == null || versions.length == 0) {
			return DEFAULT_ARRAY;
		}
		final int versionsLength = versions.length;
		final IntOperator[] result = new IntOperator[versionsLength];
		try {
			for (int i = 0; i < versionsLength; i++) {
				// parse(String) handles its own errors, so a bad entry stays in place as an
				// element that fits nothing.
				result[i] = parse(versions[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return DEFAULT_ARRAY;
		}
		return result;
	}

	/**
	 * Any failure, such as "abc" or a null string, yields a CODE_FALSE operator that fits no
	 * value.
	 */
	public static IntOperator parse(String version) {
		try {
			int operator = parseOperator(version);
			String value = extractValue(version, operator);
			int parsedValue = Integer.parseInt(value);
			return new IntOperator(operator, parsedValue);
		} catch (Exception e) {
			e.printStackTrace();
			// If format is incorrect, this filter does not fit
			return new IntOperator(CODE_FALSE, 0);
		}

	}
}
