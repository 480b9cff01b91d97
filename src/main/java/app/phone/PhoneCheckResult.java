package app.phone;

import com.pelsavio.tmmssuite.service.CheckPhoneRequest;

import com.google.gson.internal.bind.a_2;

/**
 * Wraps a phone check result; the result must not be null.
 */
public final class PhoneCheckResult {
    public final CheckPhoneRequest.Result result;
    public PhoneCheckResult(CheckPhoneRequest.Result result) {
        a_2.j(result, "result"); this.result = result;
    }
}
