package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.http.HttpMethodName;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the AWS API Gateway client's request (its library isn't served): method, path, headers and body. */
public class ApiRequest {
	final String serviceName;
	HttpMethodName method = HttpMethodName.GET;
	String path = "";
	final Map<String, String> headers = new LinkedHashMap<>();
	String body;

	public ApiRequest(String serviceName) {
		this.serviceName = serviceName;
	}

	public ApiRequest withHttpMethod(HttpMethodName method) {
		this.method = method;
		return this;
	}

	public ApiRequest withPath(String path) {
		this.path = path;
		return this;
	}

	public ApiRequest addHeader(String name, String value) {
		headers.put(name, value);
		return this;
	}

	public ApiRequest withBody(String body) {
		this.body = body;
		return this;
	}
}
