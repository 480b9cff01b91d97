/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public final class UiConstants {}
