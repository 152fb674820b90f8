/*
 * Holds one comparison operator code and a typed value, and decides through fits whether an
 * argument satisfies it; subclasses supply the comparator. The static helpers split a constraint
 * string like "<=19" into an operator code and value text for subclasses to parse.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import java.util.Comparator;

public abstract class BaseOperator<T> {

	protected static final int CODE_FALSE = 0;
	protected static final int CODE_LESS = 1;
	protected static final int CODE_LESS_AND_EQUALS = 2;
	protected static final int CODE_MORE = 3;
	protected static final int CODE_MORE_AND_EQUALS = 4;
	protected static final int CODE_EQUALS = 5;

	protected final int mOperator;
	private final T mValue;

	protected BaseOperator(int operator, T value) {
		super();
		this.mOperator = operator;
		this.mValue = value;
	}

	protected abstract Comparator<T> getComparator();

	/**
	 * The stored value is the left operand, so a negative delta means arg is larger: ">=21" fits
	 * API 23 because compare(21, 23) < 0.
	 */
	public boolean fits(T arg) {
		if (mOperator == CODE_FALSE) {
			return false;
		}
		final int delta = getComparator().compare(mValue, arg);
		if (delta == 0) {
			return mOperator == CODE_EQUALS || mOperator == CODE_LESS_AND_EQUALS
					|| mOperator == CODE_MORE_AND_EQUALS;
		}
		if (delta < 0) { // value < arg
			return mOperator == CODE_MORE || mOperator == CODE_MORE_AND_EQUALS;
		}
		return mOperator == CODE_LESS || mOperator == CODE_LESS_AND_EQUALS;
	}

	@Override
	public String toString() {
		return "BaseOperator [mOperator=" + mOperator + ", mValue=" + mValue
				+ "]";
	}

	protected static final int parseOperator(String str) {
		// Two-character prefixes are tested first so "<=5" is not read as "<" followed by "=5".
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

	/**
	 * Drops as many leading characters as the operator has; for equality every "=" is removed, so
	 * "5" and "=5" both give "5".
	 */
	protected static String extractValue(String str, int operator) {
		if (operator == CODE_MORE_AND_EQUALS || operator == CODE_LESS_AND_EQUALS) {
			return str.substring(2).trim();
		}
		if (operator == CODE_MORE || operator == CODE_LESS) {
			return str.substring(1).trim();
		}
		return str.replace("=", "").trim(); // equality, optional "=" prefix
	}

}
