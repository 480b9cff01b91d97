package com.amazonaws.mobileconnectors.apigateway;

/** Stand-in for the AWS API Gateway client's response (its library isn't served): status and body. */
public class ApiResponse {
	private final int statusCode;
	private final String statusText;
	private final String body;

	ApiResponse(int statusCode, String statusText, String body) {
		this.statusCode = statusCode;
		this.statusText = statusText;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getBody() {
		return body;
	}
}
