/*
 * Matches dotted version strings such as "1.2.3" against rule strings such as ">=1.2".
 * BaseOperator splits each rule into an operator code and a value text. The value is parsed here
 * into an int array, and fits() then compares arrays with the element-wise comparator below. A
 * rule that throws while being parsed becomes a CODE_FALSE operator, which never fits.
 */
package com.talnemex.tv.player.info;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Comparator;

public class ArrayOperator extends BaseOperator<int[]> {

	private static final String SPLIT_OPERATOR = "\\.";
	
	/**
	 * Compares cell by cell and returns the first difference, so {1,10} against {1,9} gives 1.
	 */
	private static final Comparator<int[]> COMPARATOR = new Comparator<int[]>() {

		@Override
		public int compare(int[] lhs, int[] rhs) {
			// When the shared prefix is equal, the longer array counts as greater if it has a
			// positive extra cell. Otherwise the two are equal, so {1,2} and {1,2,0} compare as 0,
			// while {1,2,3} against {1,2} gives 1.
			int llen = lhs.length;
			int rlen = rhs.length;
			int len = Math.min(llen, rlen);
			for (int i = 0; i < len; i++) {
				final int compare = lhs[i] - rhs[i];
				if (compare != 0) {
					return compare;
				}
			}
			if (llen > rlen) {
				for (int i = len; i < llen; i++) {
					if (lhs[i] > 0) {
						return 1;
					}
				}
			} else if (llen < rlen) {
				for (int i = len; i < rlen; i++) {
					if (rhs[i] > 0) {
						return -1;
					}
				}
			}
			return 0;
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
	
	/**
	 * Builds one operator per input string, in input order. A null or empty input yields the
	 * shared empty array, which Filter treats as no restriction.
	 */
	public static ArrayOperator[] parse(String[] strs) {
		if (strs == null || strs.length == 0) {
			return DEFAULT_ARRAY;
		}
		int len = strs.length;
		ArrayOperator[] operators = new ArrayOperator[len];
		int i = 0;
		try {
			for (; i < len; i++) {
				operators[i] = parse(strs[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return DEFAULT_ARRAY;
		}
		return operators;
	}
	
	/**
	 * Any exception, for example from a null string, turns the rule into CODE_FALSE with an empty
	 * value. A value that does not parse does not throw here, because parseValue returns an empty
	 * array, so the operator keeps its code.
	 */
	public static ArrayOperator parse(String str) {
		try {
			final int operator = parseOperator(str);
			final int[] value = parseValue(extractValue(str, operator));
			return new ArrayOperator(operator, value);
		} catch (Exception e) {
		}
		return new ArrayOperator(CODE_FALSE, DEFAULT_VALUE);
	}
	
	/**
	 * Parses arrays like "1.2.3".<br>
	 * If failed or any cell is not a number, result will be empty int[].
	 */
	public static int[] parseValue(String value) {
		if (TextUtils.isEmpty(value)) {
			return DEFAULT_VALUE;
		}
		final String[] split = value.split(SPLIT_OPERATOR);
		if (split == null || split.length == 0) {
			return DEFAULT_VALUE;
		}
		try {
			int len = split.length;
			int[] result = new int[len];
			for (int i = 0; i < len; i++) {
				result[i] = Integer.parseInt(split[i]);
			}
			return result;
		} catch (Exception e) {
			System.err.println(e + " " + Arrays.toString(DEFAULT_VALUE));
		}
		return DEFAULT_VALUE;
	}
	
}
