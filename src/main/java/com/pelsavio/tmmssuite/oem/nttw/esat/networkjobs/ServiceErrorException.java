/*
 * Checked exception carrying an integer code; EsatHttpJob.onResponse catches it and ends the job
 * with that code.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.networkjobs;

public class ServiceErrorException extends Exception {
    private static final long serialVersionUID = 8124659478038144570L;
    private int errno;

    public ServiceErrorException(int errno) {
        this.errno = errno;
    }

    public int errno() {
        return this.errno;
    }
}
