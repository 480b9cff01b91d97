/*
 * Reads ReturnCode, and then either an error message or a Command, from a ConfirmCommandResponse
 * JSON object into lateinit fields.
 */
package com.pelsavio.tmmssuite.service2.entity

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class ConfirmCommandResult {
    lateinit var code: String
    lateinit var errMsg: String
    lateinit var command: String

    fun parse(json: JsonElement?) {
        // With null input no field is set, and reading one later throws
        // UninitializedPropertyAccessException.
        if (json == null) return
        try {
            val response = (json as JsonObject)["ConfirmCommandResponse"] as JsonObject
            val returnCode = response["ReturnCode"] as JsonElement
            code = returnCode.asString
            val errResponse = response["Response"] as JsonElement
            // Each parse sets only one of errMsg and command.
            if (errResponse is JsonPrimitive) {
                // Response holds either an error message or an object containing Command.
                errMsg = errResponse.asString
            }
            else {
                command = (errResponse as JsonObject)["Command"].asString
            }
        } catch (e: Exception) {
            // A missing key or a wrong type is printed and swallowed, and the fields set before it
            // keep their values.
            e.printStackTrace()
        }
    }
}
