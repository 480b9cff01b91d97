/*
 * Serializable carrier pairing a job ID with its typed result, read back from a Bundle.
 */
package com.pelsavio.tmmssuite.service;

import android.os.Bundle;

import java.io.Serializable;

public class JobResult<T> implements Serializable {
    private static final long serialVersionUID = -9208771810272561455L;
    public String jobID;
    public T result;

    /**
     * A null bundle yields null, and a value of another type under job_result throws
     * ClassCastException.
     */
    public static JobResult<?> getJobResult(Bundle b) {
        if (b == null) {
            return null;
        } else {
            return (JobResult<?>) b.get("job_result");
        }
    }
}
