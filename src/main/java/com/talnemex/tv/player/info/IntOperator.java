/*
 * Handles integer rules such as "<23" or "21", parsed into an operator code and an int and
 * compared by subtraction through BaseOperator.fits. Unparseable entries become CODE_FALSE
 * operators that never fit.
 */
package com.talnemex.tv.player.info;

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
	
	/**
	 * Keeps input order. A null or empty list gives the shared empty array.
	 */
	public static IntOperator[] parse(String[] strs) {
		if (strs == null || strs.length == 0) {
			return DEFAULT_ARRAY;
		}
		int len = strs.length;
		IntOperator[] operators = new IntOperator[len];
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
	
	public static IntOperator parse(String str) {
		try {
			final int operator = parseOperator(str);
			// For example, ">= 19" yields CODE_MORE_AND_EQUALS and 19, because extractValue trims
			// the remainder.
			final int value = Integer.parseInt(extractValue(str, operator));
			return new IntOperator(operator, value);
		} catch (Exception e) {
			e.printStackTrace();
			return new IntOperator(CODE_FALSE, 0);
		}
	}

}
