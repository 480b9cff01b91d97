/*
 * A checked exception that carries an errno and a status code; the one-argument constructor sets
 * statusCode to -1.
 */
package com.pelsavio.tmmssuite.service;

public class ServiceErrorException extends Exception {

	private static final long serialVersionUID = 8124659478038144570L;
	private int errno;
	private int statusCode;
	public ServiceErrorException(int errno) {
		statusCode = -1;
		this.errno = errno;
	}
	public ServiceErrorException(int errno, int statusCode) {
		this.errno = errno;
		this.statusCode = statusCode;
	}
	
	public int errno() {
		return errno;
	}
	
	public int statusCode() {
		return statusCode;
	}
}
