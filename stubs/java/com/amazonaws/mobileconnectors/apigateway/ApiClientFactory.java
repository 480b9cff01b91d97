package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the AWS API Gateway client factory (its library isn't served): build() gives a client whose
 * execute(ApiRequest) sends the request over HTTP to the endpoint plus the request's path. Requests are not signed
 * (there is no identity pool here).
 */
public class ApiClientFactory {
	private String endpoint;

	public ApiClientFactory credentialsProvider(AWSCredentialsProvider provider) {
		return this;
	}

	public ApiClientFactory endpoint(String endpoint) {
		this.endpoint = endpoint;
		return this;
	}

	public ApiClientFactory region(String region) {
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> T build(Class<T> client) {
		Service service = client.getAnnotation(Service.class);
		final String base = endpoint != null && !endpoint.isEmpty() ? endpoint : service == null ? "" : service.endpoint();
		return (T) Proxy.newProxyInstance(client.getClassLoader(), new Class<?>[] {client}, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.invoke(this, args);
			}
			if (args != null && args.length == 1 && args[0] instanceof ApiRequest) {
				return execute(base, (ApiRequest) args[0]);
			}
			throw new UnsupportedOperationException(method.getName());
		});
	}

	static ApiResponse execute(String base, ApiRequest request) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + request.path).openConnection();
		connection.setRequestMethod(request.method.name());
		for (Map.Entry<String, String> header : request.headers.entrySet()) {
			if (!header.getKey().equalsIgnoreCase("Content-Length")) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		if (request.body != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request.body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = connection.getResponseCode();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in != null) {
			try (InputStream stream = in) {
				stream.transferTo(body);
			}
		}
		return new ApiResponse(status, connection.getResponseMessage(), body.toString("UTF-8"));
	}
}
