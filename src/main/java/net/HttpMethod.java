/*
 * Lists the HTTP methods; send uses each name verbatim as the request verb, and only POST is
 * defined.
 */
package net;

/**
 * HTTP请求方式
 */
public enum HttpMethod {
    POST
}
