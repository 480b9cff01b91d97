/*
 * Enumerates the four HTTP request methods: GET, POST, PUT and DELETE.
 */
package com.pelsavio.tmmssuite.service;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
