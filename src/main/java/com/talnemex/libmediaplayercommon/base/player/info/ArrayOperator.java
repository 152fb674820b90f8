/*
 * Parses version constraints such as ">=1.2.3" or "<2.0" into an operator code plus an int array
 * of dot-separated parts. It also supplies the part-by-part comparator that BaseOperator.fits uses
 * to test an app version against them. parseValue is used on its own as well, to turn a plain
 * version name into the array being tested. Malformed input does not throw: it yields an empty
 * array or an operator that fits nothing.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Comparator;

public class ArrayOperator extends BaseOperator<int[]> {

	/**
	 * Regex for a literal dot, since String.split takes a regular expression.
	 */
	private static final String SPLIT_OPERATOR = "\\.";
	/**
	 * Compares versions part by part. A longer version wins when some extra part is positive, so
	 * "1.0.1" > "1.0" and "1.2.3" > "1.2", but "1.0.0" == "1.0".
	 */
	private static final Comparator<int[]> COMPARATOR = new Comparator<int[]>() {

		@Override
		public int compare(int[] lhs, int[] rhs) {
			final int lhsLength = lhs.length;
			final int rhsLength = rhs.length;
			final int minLength = Math.min(lhsLength, rhsLength);
			// 1. Compare common part
			int delta = 0;
			for (int i = 0; i < minLength; i++) {
				delta = lhs[i] - rhs[i];
				if (delta != 0) {
					return delta;
				}
			}
			// 2. If common parts are equal, for example:
			// 2.1. "1.0.1" > "1.0", "1.0.0" == "1.0"
			if (lhsLength > rhsLength) {
				for (int i = minLength; i < lhsLength; i++) {
					if (lhs[i] > 0) {
						return 1;
					}
				}
			}
			// 2.2. "1.0" < "1.0.1"
			else if (lhsLength < rhsLength) {
				for (int i = minLength; i < rhsLength; i++) {
					if (rhs[i] > 0) {
						return -1;
					}
				}
			}
			// Reached only when every common part matched and any extra parts are zero, so delta
			// is 0 here.
			return delta;
		}
	};

	private static final int[] DEFAULT_VALUE = new int[0];
	private static final ArrayOperator[] DEFAULT_ARRAY = new ArrayOperator[0];

	protected ArrayOperator(int operator, int[] value) {
		super(operator, value);
	}

	@Override
	protected Comparator<int[]> getComparator() {
		return COMPARATOR;
	}

	public static ArrayOperator[] parse(String[] versions) {
		if (versions == null || versions.length == 0) {
			return DEFAULT_ARRAY;
		}
		final int versionsLength = versions.length;
		final ArrayOperator[] result = new ArrayOperator[versionsLength];
		try {
			for (int i = 0; i < versionsLength; i++) {
				// parse(String) catches its own failures, so one bad entry becomes a CODE_FALSE
				// element instead of emptying the whole array.
				result[i] = parse(versions[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return DEFAULT_ARRAY;
		}
		return result;
	}

	public static ArrayOperator parse(String version) {
		try {
			int operator = parseOperator(version);
			String value = extractValue(version, operator);
			int[] parsedValue = parseValue(value);
			return new ArrayOperator(operator, parsedValue);
		} catch (Exception e) {
			// If format is incorrect, this filter does not fit
			return new ArrayOperator(CODE_FALSE, DEFAULT_VALUE);
		}
	}

	/**
	 * Splits on dots and parses each part, so "2.10.3" gives [2, 10, 3], while a part that is not
	 * an integer, as in "1.x", empties the whole result. Because this swallows its own error, a
	 * constraint like ">=1.x" keeps its operator with an empty value rather than becoming
	 * CODE_FALSE.
	 */
	public static int[] parseValue(String version) {
		if (TextUtils.isEmpty(version)) {
			return DEFAULT_VALUE;
		}
		String[] parts = version.split(SPLIT_OPERATOR);
		if (parts == null || parts.length == 0) {
			return DEFAULT_VALUE;
		}
		try {
			final int partsLength = parts.length;
			final int[] result = new int[partsLength];
			for (int i = 0; i < partsLength; i++) {
				result[i] = Integer.parseInt(parts[i]);
			}
			return result;
		} catch (Exception e) {
			System.err.println(e + " " + Arrays.toString(DEFAULT_VALUE));
			return DEFAULT_VALUE;
		}
	}

}
