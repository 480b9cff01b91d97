/*
 * Defines the contract for request interceptors: given the request chain, connection details and
 * page event, an implementation returns an InterceptResult.
 */
package app.dorlenor;

import webcore.InterceptResult;
import webcore.PageEvent;

import webnet.ConnectionInfo;

import webchain.RequestChain;

public abstract class HttpInterceptor {

    public abstract InterceptResult intercept(RequestChain calls,
                                              ConnectionInfo connectionInfo,
                                              PageEvent event);
}
