/*
 * Pattern kinds, with getType turning an int back into a constant by comparing it with each
 * ordinal in turn. Values 0 to 4 map to the matching constant; any other int, such as 5, 9 or -1,
 * yields TURNPOINT.
 */
package br.com.velratia.usertools.model;

/**
 * 
 * Enumerable that represents the pattern types
 * 
 */
public enum PatternType {
	UNDETERMINED, OUTGOING, RETURNING, CIRCULAR, OUTOFROUTE, TURNPOINT;

	public static PatternType getType(final int type) {
		final PatternType patternType;
		if (PatternType.UNDETERMINED.ordinal() == type) {
			patternType = UNDETERMINED;
		} else if (PatternType.OUTGOING.ordinal() == type) {
			patternType = OUTGOING;
		} else if (PatternType.RETURNING.ordinal() == type) {
			patternType = RETURNING;
		} else if (PatternType.CIRCULAR.ordinal() == type) {
			patternType = CIRCULAR;
		} else if (PatternType.OUTOFROUTE.ordinal() == type) {
			patternType = OUTOFROUTE;
		} else {
			patternType = TURNPOINT;
		}
		return patternType;
	}
}
