package com.pelsavio.tmmssuite.core.base;

/**
 * A step run on a DataMap: execute does the work, reading its inputs from the map and putting
 * its results there; check verifies the outcome; commit makes it final. They are called in that
 * order.
 */
public interface DataAction {
	void execute(DataMap dataMap);

	void check();

	void commit();
}
