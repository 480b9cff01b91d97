/*
 * Serializable generic holder whose public result field carries a job's parsed response.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.services;

import java.io.Serializable;

public class EsatJobResult<T> implements Serializable {

    private static final long serialVersionUID = -9208771810272561455L;
    public T result;
}
