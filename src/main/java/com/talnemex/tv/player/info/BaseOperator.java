/*
 * Base for one comparison rule: a code from the CODE_ constants plus a stored value of type T.
 * Subclasses supply the comparator and build instances with parseOperator followed by
 * extractValue. fits() then tests a device value against the stored one.
 */
package com.talnemex.tv.player.info;

import java.util.Comparator;

public abstract class BaseOperator<T> {

	protected static final int CODE_FALSE = 0;
	protected static final int CODE_MORE = 3;
	protected static final int CODE_MORE_AND_EQUALS = 4;
	protected static final int CODE_LESS_AND_EQUALS = 2;
	protected static final int CODE_EQUALS = 5;
	protected static final int CODE_LESS = 1;

	protected final int mOperator;
	
	private final T mValue;

	protected BaseOperator(int operator, T value) {
		mOperator = operator;
		mValue = value;
	}

	/**
	 * @return true if this filter allows entered value
	 */
	public boolean fits(T value) {
		final int operator = mOperator;
		if (operator == CODE_FALSE) {
			return false;
		}
		// The stored value is the left operand, so diff < 0 means the tested value is greater.
		// With ">3" stored as 3, testing 5 gives diff < 0 and CODE_MORE fits.
		final int diff = getComparator().compare(mValue, value);
		boolean result = false;
		if (diff == 0) {
			result = operator == CODE_EQUALS
					|| operator == CODE_LESS_AND_EQUALS
					|| operator == CODE_MORE_AND_EQUALS;
		} else if (diff < 0) {
			result = operator == CODE_MORE
					|| operator == CODE_MORE_AND_EQUALS;
		} else {
			result = operator == CODE_LESS
					|| operator == CODE_LESS_AND_EQUALS;
		}
		return result;
	}

	@Override
	public String toString() {
		return "BaseOperator [mOperator=" + mOperator + ", mValue="
				+ mValue + "]";
	}

	protected abstract Comparator<T> getComparator();

	protected static final int parseOperator(String str) {
		// The two-character operators are checked first, or "<=5" would match "<" and leave "=5"
		// as the value.
		if (str.startsWith("<=")) {
			return CODE_LESS_AND_EQUALS;
		}
		if (str.startsWith(">=")) {
			return CODE_MORE_AND_EQUALS;
		}
		if (str.startsWith("<")) {
			return CODE_LESS;
		}
		if (str.startsWith(">")) {
			return CODE_MORE;
		}
		return CODE_EQUALS;
	}

	protected static String extractValue(String str,
			final int operator) {
		String value;
		switch (operator) {
		case CODE_MORE_AND_EQUALS:
		case CODE_LESS_AND_EQUALS:
			value = str.substring(2);
			break;
		case CODE_MORE:
		case CODE_LESS:
			value = str.substring(1);
			break;
		default:
			// Without a leading operator, every '=' is removed, so "=5" and "5" both give "5".
			value = str.replace("=", "");
		}
		value = value.trim();
		return value;
	}
	
}
