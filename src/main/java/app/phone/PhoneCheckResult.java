/*
 * Wraps one CheckPhoneRequest.Result. It is handed with its name to RuntimeHelpers.j and then kept
 * in a final field.
 */
package app.phone;

import com.pelsavio.tmmssuite.service.CheckPhoneRequest;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class PhoneCheckResult {
    public final CheckPhoneRequest.Result result;
    public PhoneCheckResult(CheckPhoneRequest.Result result) {
        RuntimeHelpers.j(result, "result"); this.result = result;
    }
}
