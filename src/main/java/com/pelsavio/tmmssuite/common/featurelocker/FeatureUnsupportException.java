/*
 * Declares a checked exception type that adds no state or constructors to Exception.
 */
package com.pelsavio.tmmssuite.common.featurelocker;

public class FeatureUnsupportException extends Exception {}
