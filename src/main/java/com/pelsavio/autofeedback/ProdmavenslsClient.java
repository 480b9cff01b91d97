/*
 * An interface handed to ApiClientFactory.build to make an API Gateway client. Its annotations map
 * method names to paths and HTTP verbs. AutoFeedbackModule uses only the generic execute method,
 * passing a request it builds itself.
 */
package com.pelsavio.autofeedback;

import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;

/**
 * The endpoint is left empty here; AutoFeedbackModule supplies it on the factory before building
 * the client.
 */
@Service(
    endpoint = ""
)
public interface ProdmavenslsClient {

  @Operation(
      path = "/api/v1/logrepo",
      method = "PUT"
  )
  void apiV1LogrepoPut();

  @Operation(
      path = "/api/v1/polling/app/{app_name}/{task_id}",
      method = "GET"
  )
  void apiV1PollingAppAppNameTaskIdGet();

  @Operation(
      path = "/api/v1/polling/url/{app_name}/{task_id}",
      method = "GET"
  )
  void apiV1PollingUrlAppNameTaskIdGet();

  @Operation(
      path = "/api/v1/scan/app",
      method = "POST"
  )
  void apiV1ScanAppPost();

  @Operation(
      path = "/api/v1/scan/url",
      method = "POST"
  )
  void apiV1ScanUrlPost();

  @Operation(
      path = "/api/v1/vpn/licensejobs",
      method = "POST"
  )
  void apiV1VpnLicensejobsPost();

  @Operation(
      path = "/api/v1/vpn/licenses",
      method = "POST"
  )
  void apiV1VpnLicensesPost();


  /**
   * Sends a request built by hand, so its path, method, headers and body all come from the caller
   * instead of the annotations above.
   */
  ApiResponse execute(ApiRequest request);
}
