/*
 * Converts between a JSON request/response protocol and plain Java objects using reflection.
 * Requests are built from maps whose keys are split on "_" into nested objects (putRequest,
 * createJsonObjectFromMap), and genRequest can wrap that body under the request class's simple
 * name. Responses go the other way: parseResponse unwraps the object named after the response
 * class, records ReturnCode, and then either fills the public fields from "Response" through
 * fillParameters or stores the error text. fillParameters matches public field names to keys,
 * follows "_" into nested objects, turns "Y"/"1" into booleans and recurses into array elements;
 * the nested classes are the field holders it fills.
 */
package com.pelsavio.tmmssuite.service;

import com.pelsavio.tmmssuite.encrypt.TmEncrypt;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and nested public holder classes and keeps no state of its own, so its
 * methods can be called in any order.
 */
public class ProtocolJsonParser
{
  // Keys containing "_" are written as nested objects, e.g. "A_B" becomes {"A":{"B":value}}
  public static void putRequest(JSONObject parent, String name, Object value)
    throws JSONException
  {
    // A null value returns before any parent object is created, so a map entry holding null leaves
    // no key at all, not even an empty parent.
    if (value == null)
      return;
    // String.split drops trailing empty parts, so "A_" is treated as "A", while "A__B" yields an
    // empty middle key that becomes a real nested level.
    String[] names = name.split("_");
    int i = 0;
    JSONObject r = parent;
    // Walks every part except the last and reuses an object already present at each level, so
    // writing "Device_Model" and then "Device_OS" puts both under one {"Device":{...}} object.
    while (i < names.length - 1)
    {
      try
      {
        r = r.getJSONObject(names[i]);
      }
      catch (Exception e)
      {
        // getJSONObject throws both for a missing key and for a non-object value, so a string
        // already stored at that key is replaced by an empty object. When map keys "A" and "A_B"
        // both occur, whichever one putRequest handles last wins, so the map's iteration order
        // decides the result.
        r.put(names[i], new JSONObject());
        r = r.getJSONObject(names[i]);
      }
      i++;
    }
    if (value.getClass().isArray())
    {
      JSONArray array = new JSONArray();
      int n = Array.getLength(value);
      Class type = value.getClass().getComponentType();
      int j;
      // Only String and HashMap component types are copied element by element. For example, a
      // String[] {"x","y"} becomes ["x","y"], and each HashMap element goes through
      // createJsonObjectFromMap, so its own "_" keys nest as well.
      if (type == String.class)
        for (j = 0; j < n; ++j)
          array.put(Array.get(value, j));
        else if (type == HashMap.class)
          for (j = 0; j < n; ++j) {
            Map m = (Map)Array.get(value, j);
            array.put(createJsonObjectFromMap(m));
          }
      r.put(names[(names.length - 1)], array);
    }
    else
    {
      // Any other value is handed to JSONObject.put under the final part of the name.
      r.put(names[(names.length - 1)], value);
    }
  }

  /**
   * Copies values from one JSON object into the public fields of o and returns o; keys absent from
   * the JSON leave the matching field at its current value, so a caller can pass a pre-filled
   * object.
   */
  public static <T> T fillParameters(Class<T> responseClass, JSONObject response, T o) throws JSONException {
    if (o == null)
      try
      {
        // Requires an accessible no-argument constructor. Any failure here becomes a JSONException
        // that carries only the original message.
        o = responseClass.newInstance();
      }
      catch (Exception e) {
        throw new JSONException(e.getMessage());
      }
    try
    {
      // getFields returns only public fields, inherited ones included, so a field that is not
      // public is never filled here.
      Field[] fields = responseClass.getFields();
      for (Field field : fields)
      {
        String name = field.getName();
        // Both envelope fields are written by parseResponse from outside the body, so skipping
        // them keeps a same-named key inside Response from overwriting them.
        if (name.equals("responseCode"))
          continue;
        if (name.equals("responseError"))
          continue;
        Class type = field.getType();

        if (!type.isArray())
        {
          // Field names with "_" address nested objects unless the full name is a key here; a missing
          // object is looked up as an array on the root whose element holds the final key
          String[] names = response.has(name) ? new String[] { name } : name.split("_");
          JSONObject target = response;
          int i = 0;
          // Example: for ClientAuthentication_ClientID with no key of that full name, names is
          // ["ClientAuthentication","ClientID"]. The loop moves target into the
          // ClientAuthentication object, and ClientID is then read from it.
          while (i < names.length - 1) {
            JSONObject tmp = getSafeObject(target, names[i]);
            if (tmp == null)
            {
              // The fallback searches for the array on the root response, not on the current
              // target, so it finds arrays at the top level. For ResourceUrl_RUrl1 with
              // "ResourceUrl":[{"RUrl2":"a"},{"RUrl1":"u"}], the second element is chosen and the
              // field becomes "u".
              JSONArray ary = getSafeArray(response, names[i]);
              if (ary == null) {
                target = null;
                break;
              }
              // Elements that are not objects make getJSONObject throw and are passed over; the
              // first object element that holds the final key is used.
              for (int j = 0; j < ary.length(); ++j)
                try {
                  JSONObject ts = ary.getJSONObject(j);
                  if (ts.has(names[(names.length - 1)])) {
                    tmp = ts;
                    break;
                  }
                }
                catch (JSONException e) {
                }
            }
            target = tmp;
            i++;
          }

          // A missing level skips this field and keeps its existing value, and the loop carries on
          // with the next field.
          if (target == null)
            continue;
          // getSafeString gives null when the key is absent or getString fails, which leaves the
          // field untouched. Otherwise a primitive boolean becomes true only for "Y" or "1" and
          // false for any other text, even replacing a default of true. Every other field type is
          // assigned the String itself.
          String value = getSafeString(target, names[(names.length - 1)]);
          if (value == null) {
            continue;
          }if (field.getType().equals(Boolean.TYPE))
            field.setBoolean(o, (value.equals("Y")) || 
              (value.equals("1")));
          else
            field.set(o, value);
        }
        else
        {
          // Array fields are looked up on this same object by their full name, with no "_"
          // splitting. A missing key, or a value that is not an array, leaves the field as it was.
          JSONArray array = getSafeArray(response, name);
          if (array != null) {
            int count = array.length();
            Class compType = field.getType().getComponentType();
            // The new array is stored in the field before its elements are converted. If an
            // element conversion throws, the field keeps a partly filled array while the call ends
            // in JSONException.
            Object ary = Array.newInstance(compType, count);
            field.set(o, ary);
            for (int i = 0; i < count; ++i) {
              Object value;
              // String arrays take each element as text and JSONObject arrays keep each object
              // element; any other component type is filled
              // recursively from an object element, which needs a public no-argument constructor.
              if (compType == String.class)
                value = array.getString(i);
              else if (compType == JSONObject.class)
                value = array.getJSONObject(i);
              else
                value = fillParameters(compType, array.getJSONObject(i), null);
              Array.set(ary, i, value);
            }
          }
        }
      }
      return (T) o;
    } catch (Exception e) {
      // Reflection and parsing failures are printed and rethrown as JSONException with only the
      // message, so callers cannot see the original exception type.
      e.printStackTrace();
      throw new JSONException(e.getMessage());
    }
  }

  /**
   * Example: for a class whose simple name is GetLicenseRequest and the map {"Device_OS":"x"}, the
   * result is {"GetLicenseRequest":{"Device":{"OS":"x"}}}.
   */
  public static <T> String genRequest(Class<T> requestClass, Map<String, ? extends Object> parameters)
    throws JSONException
  {
    String requestName = getSimpleName(requestClass);
    JSONObject body = createJsonObjectFromMap(parameters);
    JSONObject request = new JSONObject();
    request.put(requestName, body);
    return request.toString();
  }

  public static JSONObject createJsonObjectFromMap(Map<String, ? extends Object> parameters)
    throws JSONException
  {
    JSONObject body = new JSONObject();
    // Each key goes through putRequest, so keys that share a prefix merge into shared nested
    // objects, and entries with null values are dropped.
    for (String names : parameters.keySet()) {
      putRequest(body, names, parameters.get(names));
    }
    return body;
  }

  /**
   * Builds the same body as genRequest(Class, Map) but returns it without the wrapper object.
   */
  public static <T> String genRequest(Map<String, ? extends Object> parameters)
    throws JSONException
  {
    JSONObject body = createJsonObjectFromMap(parameters);
    return body.toString();
  }

  public static <T> T fillParameters(Class<T> responseClass, String json, T o)
    throws JSONException
  {
    // The text is parsed first, so malformed JSON fails with JSONException before any object is
    // created.
    return fillParameters(responseClass, new JSONObject(json), o);
  }

  /**
   * A flat variant that reads every public field by its exact name from the top-level object only,
   * responseCode and responseError included. It does no "_" nesting and no array handling, so
   * every non-boolean field must accept a String.
   */
  public static <T> T fillSimpleParameters(Class<T> responseClass, String json, T o) throws JSONException
  {
    JSONObject response = new JSONObject(json);
    if (o == null)
      try {
        o = responseClass.newInstance();
      }
      catch (Exception e) {
        throw new JSONException(e.getMessage());
      }
    try
    {
      Field[] fields = responseClass.getFields();
      for (Field field : fields) {
        String value = getSafeString(response, field.getName());
        if (value != null) {
          // Uses the same boolean rule as fillParameters: "Y" or "1" gives true, and any other
          // present text gives false.
          if (field.getType().equals(Boolean.TYPE))
            field.setBoolean(o, (value.equals("Y")) || 
              (value.equals("1")));
          else
            field.set(o, value);
        }
      }
      return (T) o;
    } catch (Exception e) {
      e.printStackTrace();
      throw new JSONException(e.getMessage());
    }
  }

  /**
   * Unlike createJsonObjectFromMap, keys are used exactly as given, so "A_B" stays one key and
   * array values are not converted element by element.
   */
  public static JSONObject genJsonObjectFromMap(Map<String, ? extends Object> parameters) throws JSONException {
    JSONObject body = new JSONObject();
    for (String name : parameters.keySet()) {
      body.put(name, parameters.get(name));
    }

    return body;
  }

  /**
   * getSafeArray, getSafeObject and getSafeString turn the JSONException raised for a missing key
   * or a wrong value type into null, so callers treat both cases as absent. The JSONObject passed
   * in must not itself be null.
   */
  private static JSONArray getSafeArray(JSONObject o, String key) {
    JSONArray currentObj = null;
    try {
      currentObj = o.getJSONArray(key);
    }
    catch (JSONException e) {
    }
    return currentObj;
  }

  private static JSONObject getSafeObject(JSONObject o, String key) {
    JSONObject currentObj = null;
    try {
      currentObj = o.getJSONObject(key);
    }
    catch (JSONException e) {
    }
    return currentObj;
  }

  private static String getSafeString(JSONObject o, String key) {
    String ret = null;
    try {
      ret = o.getString(key);
    }
    catch (JSONException e) {
    }
    return ret;
  }

  /**
   * Gives the key under which genRequest wraps a request and under which parseResponse expects to
   * find a response.
   */
  public static String getSimpleName(Class<?> clazz) {
    String name = clazz.getSimpleName();

    if (name.contains("$")) {
      // 36 is the char code of '$', so "Outer$Inner" becomes "Inner".
      name = name.substring(name.lastIndexOf(36) + 1);
    }

    return name;
  }

  /**
   * Expects {"<SimpleName>":{"ReturnCode":..,"Response":..}}. For example, GetLicenseResponse with
   * {"GetLicenseResponse":{"ReturnCode":"0","Response":{"LicenseStatus":"A"}}} returns an instance
   * with responseCode "0" and LicenseStatus "A".
   */
  public static <T> T parseResponse(Class<T> responseClass, String json) throws ResponseDecodingException {
    Object response;
    try {
      // The instance is created before any parsing, so a class without an accessible no-argument
      // constructor fails here with ResponseDecodingException.
      response = responseClass.newInstance();
    }
    catch (Exception e) {
      throw new ResponseDecodingException(e);
    }
    String dataName = getSimpleName(responseClass);
    try {
      // getJSONObject and getString throw when the wrapper object or ReturnCode is missing, and
      // the outer catch turns that into ResponseDecodingException.
      JSONObject data = new JSONObject(json).getJSONObject(dataName);
      String resultCode = data.getString("ReturnCode");
      // getField needs a public responseCode field, so a class without one, such as
      // GenerateAccessTokenResponse or CreateCredentialResponse, fails this path with
      // ResponseDecodingException.
      responseClass.getField("responseCode").set(response, resultCode);
      // Only "0" and "200" count as success. In that case a missing or non-object Response leaves
      // every body field at its default.
      if ((resultCode.equals("0")) || (resultCode.equals("200"))) {
        JSONObject responseData = getSafeObject(data, "Response");
        if (responseData != null) {
          fillParameters(responseClass, responseData, (T) response);
        }
      } else {
        // Any other code stores the Response value as text. A class with no public responseError
        // field, such as GetAuthKeyByAccessTokenResponse or GetPopupByDeviceResponse, only gets a
        // printed stack trace and is still returned with responseCode set.
        try {
          responseClass.getField("responseError").set(response, 
            data.getString("Response"));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      return (T) response;
    } catch (Exception e) {
      e.printStackTrace();
      throw new ResponseDecodingException(e);
    }
  }

  /**
   * toString prints AccountID under the label hashedAccount and leaves AuthKey out.
   */
  public static class GetAuthKeyResponse
  {
    public String responseCode = null;
    public String AuthKey = null;
    public String AccountID = null;
    public String responseError = null;

    @Override
    public String toString() {
      return "GetAuthKeyResponse [responseCode=" + this.responseCode + ", hashedAccount=" + this.AccountID + ", responseError=" + this.responseError + "]";
    }
  }

  public static class GetAuthKeyForDeviceTrialResponse
  {
    public String responseCode = null;
    public String AuthKey = null;
    public String AccountID = null;
    public String responseError = null;

    @Override
    public String toString() {
      return "GetAuthKeyForDeviceTrialResponse [responseCode=" + this.responseCode + ", hashedAccount=" + 
        this.AccountID + ", responseError=" + this.responseError + "]";
    }
  }

  public static class GetAuthKeyByCredentialResponse
  {
    public String responseCode = null;
    public String AuthKey = null;
    public String AccountID = null;
    public String ConsumerAccountID = null;
    public String responseError = null;
  }

  public static class RegisterWithExistAccountResponse
  {
    public String responseCode = null;
    public String LicenseStatus = null;
    public String BizType = null;

    public String ExpireDate = null;
    public String AutoRenew = null;

    public String SuperKey = null;

    /**
     * A primitive boolean that stays false unless the Response body holds "Y" or "1" under
     * IsTransferable.
     */
    public boolean IsTransferable = false;

    public String UpdatedPID = null;
    public String UpdatedVID = null;
    public String GracePeriodEndDate = null;
    public String UpdatedAuthKey = null;
    public String responseError = null;

    @Override
    public String toString() {
      return "RegisterWithExistAccountResponse [responseCode=" + this.responseCode + ", LicenseStatus=" + this.LicenseStatus + ", BizType=" + 
        this.BizType + ", ExpireDate=" + this.ExpireDate + ", AutoRenew=" + 
        this.AutoRenew + ", SuperKey=" + this.SuperKey + ", IsTransferable=" + this.IsTransferable + ", UpdatedPID=" + 
        this.UpdatedPID + ", UpdatedVID=" + this.UpdatedVID + ", GracePeriodEndDate=" + this.GracePeriodEndDate + ", UpdatedAuthKey=" + this.UpdatedAuthKey + 
        ", responseError=" + this.responseError + "]";
    }
  }

  public static class RegisterWithExistDeviceResponse
  {
    public String responseCode = null;
    public String LicenseStatus = null;
    public String BizType = null;
    public String ExpireDate = null;

    public String SuperKey = null;

    public String UpdatedPID = null;
    public String UpdatedVID = null;
    public String GracePeriodEndDate = null;
    public String responseError = null;
  }

  public static class UpgradeAppResponse
  {
    public String responseCode = null;
    public String ConsumerAccountID = null;
    public String responseError = null;

    @Override
    public String toString() {
      return "UpgradeAppResponse [responseCode=" + this.responseCode + ", ConsumerAccountID=" + 
        this.ConsumerAccountID + ", responseError=" + this.responseError + "]";
    }
  }

  public static class RegisterWithExistLicenseResponse
  {
    public String responseCode = null;
    public String LicenseStatus = null;
    public String BizType = null;
    public String ExpireDate = null;
    public String AutoRenew = null;

    public String SuperKey = null;

    public boolean IsTransferable = false;
    public String AvailableTMMSLicense = null;
    public String AvailableTiLicense = null;

    public String UpdatedPID = null;
    public String UpdatedVID = null;
    public String GracePeriodEndDate = null;
    public String UpdatedAuthKey = null;

    public String responseError = null;

    @Override
    public String toString()
    {
      return "RegisterWithExistLicenseResponse [responseCode=" + this.responseCode + ", LicenseStatus=" + this.LicenseStatus + ", BizType=" + 
        this.BizType + ", ExpireDate=" + this.ExpireDate + ", AutoRenew=" + 
        this.AutoRenew + ", SuperKey=" + this.SuperKey + ", IsTransferable=" + this.IsTransferable + ", AvailableTMMSLicense=" + 
        this.AvailableTMMSLicense + ", AvailableTiLicense=" + this.AvailableTiLicense + ", UpdatedPID=" + this.UpdatedPID + ", UpdatedVID=" + 
        this.UpdatedVID + ", GracePeriodEndDate=" + this.GracePeriodEndDate + ", UpdatedAuthKey=" + this.UpdatedAuthKey + ", responseError=" + 
        this.responseError + "]";
    }
  }

  public static class GetActivateCodeInfoResponse
  {
    public String responseCode = null;

    /**
     * Both flags follow the "Y"/"1" rule in fillParameters, and an absent key keeps them false.
     */
    public boolean IsUsed = false;
    public boolean IsOverSeat = false;

    public String ActivateCodeAccount = null;
    public String ActivateCodeType = null;
    public String ActivateCodeChannel = null;

    public String responseError = null;

    @Override
    public String toString()
    {
      return "GetActivateCodeInfoResponse [responseCode=" + this.responseCode + ", IsUsed=" + this.IsUsed + ", IsOverSeat=" + 
        this.IsOverSeat + ", ActivateCodeAccount=" + this.ActivateCodeAccount + ", ActivateCodeType=" + 
        this.ActivateCodeType + ", ActivateCodeChannel=" + this.ActivateCodeChannel + ", responseError=" + this.responseError + "]";
    }
  }

  public static class RegisterDestinationIDResponse
  {
    public String responseCode = null;
    public String responseError = null;

    @Override
    public String toString() {
      return "RegisterDestinationIDResponse [responseCode=" + this.responseCode + ", responseError=" + 
        this.responseError + "]";
    }
  }

  public static class ConfirmCommandResponse
  {
    public String responseCode = null;
    public String Command = null;
    public String CustContent = null;

    public String responseError = null;

    @Override
    public String toString()
    {
      return "ConfirmCommandResponse [responseCode=" + this.responseCode + ", command=" + this.Command + ", CustContent=" + 
        this.CustContent + ", responseError=" + this.responseError + "]";
    }
  }

  public static class AcceptedCommandResponse
  {
    public String responseCode = null;
    public String responseError = null;

    @Override
    public String toString()
    {
      return "AcceptedCommandResponse [responseCode=" + this.responseCode + ", responseError=" + 
        this.responseError + "]";
    }
  }

  public static class GetClientAuthenticationResponse
  {
    public String responseCode = null;
    /**
     * Filled from the nested object {"ClientAuthentication":{"ClientID":..,"ClientToken":..}}, or
     * from the first element of a top-level ClientAuthentication array that holds the key.
     */
    public String ClientAuthentication_ClientID = null;
    public String ClientAuthentication_ClientToken = null;
    public String responseError = null;

    @Override
    public String toString() {
      return "GetClientAuthenticationResponse [responseCode=" + this.responseCode + ", clientID=" + 
        this.ClientAuthentication_ClientID + ", clientToken=" + this.ClientAuthentication_ClientToken + ", responseError=" + 
        this.responseError + "]";
    }
  }

  public static class SyncPasswordResponse
  {
    public String responseCode = null;
    public String Password = null;
    public String responseError = null;

    @Override
    public String toString() {
      return "SyncPasswordResponse [responseCode=" + this.responseCode + ", Password=" + this.Password + ", responseError=" + 
        this.responseError + "]";
    }
  }

  public static class DeviceUnlockResponse
  {
    public String responseCode = null;
    public String responseError = null;

    @Override
    public String toString() {
      return "DeviceUnlockResponse [responseCode=" + this.responseCode + ", responseError=" + 
        this.responseError + "]";
    }
  }

  /**
   * toString prints only responseCode and responseError, so SuperKey does not appear in it.
   */
  public static class RetrieveSuperKeyResponse
  {
    public String responseCode = null;
    public String SuperKey = null;
    public String responseError = null;

    @Override
    public String toString() {
      return "RetrieveSuperKeyResponse [responseCode=" + this.responseCode + ", responseError=" + 
        this.responseError + "]";
    }
  }

  public static class ChangeSuperKeyResponse
  {
    public String responseCode = null;
    public String SuperKey = null;
    public String responseError = null;

    @Override
    public String toString() {
      return "ChangeSuperKeyResponse [responseCode=" + this.responseCode + ", responseError=" + 
        this.responseError + ", superKey=" + this.SuperKey + "]";
    }
  }

  public static class SendEmailOfSnoopCamaraResponse
  {
    public String responseCode = null;
    public String responseError = null;

    @Override
    public String toString() {
      return "SendEmailOfSnoopCameraResponse [responseCode=" + this.responseCode + ", responseError=" + 
        this.responseError + "]";
    }
  }

  /**
   * With no responseError field, the error text of a failed call is not kept, and only
   * responseCode tells success from failure.
   */
  public static class GetAuthKeyByAccessTokenResponse
  {
    public String responseCode = null;
    public String AuthKey = null;
    public String AccountID = null;
    public String Description = null;
  }

  public static class GetLicenseResponse
  {
    public String responseCode = null;
    public String LicenseStatus = null;
    public String BizType = null;

    public String ExpireDate = null;
    public String AutoRenew = null;

    public boolean IsTransferable = false;
    public String AvailableTMMSLicense = null;
    public String AvailableTiLicense = null;

    public String Account = null;
    public String LatestAK = null;
    public String Serial = null;

    public String InAppPurchase = null;

    public String UpdatedPID = null;
    public String UpdatedVID = null;

    public String GracePeriodEndDate = null;
    public boolean PremiumService = false;
    public String UpdatedAuthKey = null;

    public String SubscriptionPlanID = null;

    public String ActivateCodeType = null;

    public String DisplayName = null;

    public String responseError = null;
    public String IsFlexibleLicense = null;

    public String Channel = null;

    public String IAPNotificationType = null;

    public String AccountEntitlement = null;

    @Override
    public String toString()
    {
      return "GetLicenseResponse [responseCode=" + this.responseCode + ", LicenseStatus=" + this.LicenseStatus + ", BizType=" + 
        this.BizType + ", ExpireDate=" + this.ExpireDate + ", AutoRenew=" + 
        this.AutoRenew + ", IsTransferable=" + this.IsTransferable + ", AvailableTMMSLicense=" + this.AvailableTMMSLicense + ", AvailableTiLicense=" + 
        this.AvailableTiLicense + ", Account=" + this.Account + ", LatestAK=" + this.LatestAK + ", InAppPurchase=" + this.InAppPurchase + ", UpdatedPID=" + 
        this.UpdatedPID + ", UpdatedVID=" + this.UpdatedVID + ", GracePeriodEndDate=" + this.GracePeriodEndDate + ", PremiumService=" + 
        this.PremiumService + ", UpdatedAuthKey=" + this.UpdatedAuthKey + ", SubscriptionPlanID=" + this.SubscriptionPlanID + ", ActivateCodeType=" + 
        this.ActivateCodeType + ", DisplayName=" + this.DisplayName + ", responseError=" + this.responseError + ", IsFlexibleLicense=" + this.IsFlexibleLicense + 
        ", Channel=" + this.Channel + ", IAPNotificationType=" + this.IAPNotificationType + ", AccountEntitlement=" + this.AccountEntitlement + "]";
    }
  }

  public static class GetPopupByDeviceResponse
  {
    public String responseCode = null;
    /**
     * The only boolean here; it becomes true when the body carries "Y" or "1" for NeedPopup.
     */
    public boolean NeedPopup = false;
    public String PopupName = null;
    public String PopupContent = null;

    @Override
    public String toString() {
      return "GetPopupByDeviceResponse [responseCode=" + this.responseCode + ", NeedPopup=" + this.NeedPopup + ", PopupName=" + 
        this.PopupName + ", PopupContent=" + this.PopupContent + "]";
    }
  }

  public static class SetLicenseResponse
  {
    public String responseCode = null;
    public String LicenseStatus = null;
    public String BizType = null;

    public String ExpireDate = null;
    public String AutoRenew = null;

    public String SUB = null;

    public boolean IsTransferable = false;

    public String UpdatedPID = null;
    public String UpdatedVID = null;

    public String GracePeriodEndDate = null;
    public boolean PremiumService = false;
    public String UpdatedAuthKey = null;

    public String SubscriptionPlanID = null;

    public String responseError = null;

    @Override
    public String toString()
    {
      return "SetLicenseResponse [responseCode=" + this.responseCode + ", LicenseStatus=" + this.LicenseStatus + ", BizType=" + 
        this.BizType + ", ExpireDate=" + this.ExpireDate + ", AutoRenew=" + 
        this.AutoRenew + ", SUB=" + this.SUB + ", IsTransferable=" + this.IsTransferable + ", UpdatedPID=" + this.UpdatedPID + ", UpdatedVID=" + 
        this.UpdatedVID + ", GracePeriodEndDate=" + this.GracePeriodEndDate + ", PremiumService=" + this.PremiumService + ", SubscriptionPlanID=" + 
        this.SubscriptionPlanID + ", responseError=" + this.responseError + "]";
    }
  }

  public static class GKIAPSubscriptionResponse
  {
    public String responseCode = null;
    public String LicenseStatus = null;
    public String BizType = null;

    public String ExpireDate = null;
    public String AutoRenew = null;

    public String UpdatedPID = null;
    public String UpdatedVID = null;

    public boolean PremiumService = false;

    public String SubscriptionPlanID = null;

    public String responseError = null;

    @Override
    public String toString()
    {
      return "GKIAPSubscriptionResponse [responseCode=" + this.responseCode + ", LicenseStatus=" + this.LicenseStatus + ", BizType=" + 
        this.BizType + ", ExpireDate=" + this.ExpireDate + ", AutoRenew=" + 
        this.AutoRenew + ", UpdatedPID=" + this.UpdatedPID + ", UpdatedVID=" + this.UpdatedVID + ", PremiumService=" + this.PremiumService + 
        ", SubscriptionPlanID=" + this.SubscriptionPlanID + ", responseError=" + this.responseError + "]";
    }
  }

  public static class TransferLicenseByAKResponse
  {
    public String responseCode = null;
    public String LicenseStatus = null;
    public String BizType = null;
    public String ExpireDate = null;
    public String AutoRenew = null;

    public String UpdatedPID = null;
    public String UpdatedVID = null;

    public String responseError = null;

    @Override
    public String toString()
    {
      return "TransferLicenseByAKResponse [responseCode=" + this.responseCode + ", LicenseStatus=" + this.LicenseStatus + ", BizType=" + 
        this.BizType + ", ExpireDate=" + this.ExpireDate + ", AutoRenew=" + 
        this.AutoRenew + ", UpdatedPID=" + this.UpdatedPID + ", UpdatedVID=" + this.UpdatedVID + ", responseError=" + this.responseError + "]";
    }
  }

  public static class UpdateLocationResponse
  {
    public String responseCode = null;
    public String responseError = null;

    @Override
    public String toString() {
      return "UpdateLocationResponse [responseCode=" + this.responseCode + ", responseError=" + 
        this.responseError + "]";
    }
  }

  public static class ExtGetTransferLicenseListResponse
  {
    public String responseCode = null;
    public String responseError = null;

    /**
     * Each list is read from a top-level array of the same name in Response, with one
     * TransferableDeviceInfo built per object element. A missing list stays null, while an empty
     * JSON array gives a zero-length array.
     */
    public TransferableDeviceInfo[] ExtTMMSDeviceInfoList = null;
    public TransferableDeviceInfo[] ExtTiDeviceInfoList = null;

    @Override
    public String toString()
    {
      return "ExtGetTransferLicenseListResponse [responseCode=" + this.responseCode + ", ExtTMMSDeviceInfoList=" + 
        Arrays.toString(this.ExtTMMSDeviceInfoList) + ", ExtTiDeviceInfoList=" + Arrays.toString(this.ExtTiDeviceInfoList) + ", responseError=" + 
        this.responseError + "]";
    }
  }

  public static class ExtTransferLicenseResponse
  {
    public String responseCode = null;
    public String AuthKey = null;
    public String AccountID = null;
    public String SuperKey = null;
    public String BizType = null;

    public String ExpireDate = null;
    public String AutoRenew = null;

    public String UpdatedPID = null;
    public String UpdatedVID = null;

    public String responseError = null;

    @Override
    public String toString()
    {
      return "ExtTransferLicenseResponse [responseCode=" + this.responseCode + ", AuthKey=" + this.AuthKey + ", AccountID=" + 
        this.AccountID + ", SuperKey=" + this.SuperKey + ", BizType=" + 
        this.BizType + ", ExpireDate=" + this.ExpireDate + ", AutoRenew=" + this.AutoRenew + ", UpdatedPID=" + this.UpdatedPID + ", UpdatedVID=" + 
        this.UpdatedVID + ", responseError=" + this.responseError + "]";
    }
  }

  public static class GenerateAccessTokenResponse
  {
    /**
     * The underscores here are part of the key names, which fillParameters reads as whole keys
     * when the object has them.
     */
    public String access_token = null;
    public String token_secret_key = null;

    @Override
    public String toString() {
      return "GenerateAccessTokenResponse [ access_token=" + this.access_token + ", token_secret_key=" + this.token_secret_key + "]";
    }
  }

  public static class UpdateDeviceInfoResponse
  {
    public String responseCode = null;
    public String responseError = null;

    @Override
    public String toString() {
      return "UpdateDeviceInfoResponse [responseCode=" + this.responseCode + ", responseError=" + 
        this.responseError + "]";
    }
  }

  public static class GetProductInfoListResponse
  {
    public String responseCode = null;

    /**
     * Built element by element from a top-level ProductInfoList array, each element filled
     * recursively into a new ProductInfoItem.
     */
    public ProductInfoItem[] ProductInfoList = null;

    public String responseError = null;

    @Override
    public String toString()
    {
      return "GetProductInfoListResponse [responseCode=" + this.responseCode + ", productInfoList=" + 
        Arrays.toString(this.ProductInfoList) + ", responseError=" + this.responseError + "]";
    }
  }

  public static class PmacUpgrateResponse
  {
    String Notification = null;
    String URL = null;
  }

  public static class FeatureSetResponse
  {
    public String responseCode = null;
    /**
     * These default to true, so a flag missing from the response stays on, while a present value
     * other than "Y" or "1" turns it off.
     */
    public boolean FPSA = true;
    public boolean DTS = true;
    public boolean SSurf = true;
    public boolean CTB = true;
    public boolean LDP = true;
    public boolean BR = true;
    public boolean HBT = true;
    public boolean BTT = true;
    /**
     * Read as RUrl1 and RUrl2 inside a ResourceUrl object, or inside an element of a top-level
     * ResourceUrl array, unless Response holds the full underscored name as a key.
     */
    public String ResourceUrl_RUrl1 = null;
    public String ResourceUrl_RUrl2 = null;
    public String responseError = null;

    @Override
    public String toString()
    {
      return "FeatureSetResponse [responseCode=" + this.responseCode + ", FPSA=" + this.FPSA + ", DTS=" + this.DTS + ", SSurf=" + 
        this.SSurf + ", CTB=" + this.CTB + ", LDP=" + this.LDP + ", BR=" + this.BR + ", HBT=" + 
        this.HBT + ", BTT=" + this.BTT + ", ResourceUrl_RUrl1=" + this.ResourceUrl_RUrl1 + ", ResourceUrl_RUrl2=" + this.ResourceUrl_RUrl2 + ", responseError=" + 
        this.responseError + "]";
    }
  }

  public static class CreateCredentialResponse
  {
    /**
     * These underscore names are read whole when the element has the key. If "client_token" is
     * absent, the split form looks for a client object or array, finds none, and leaves the field
     * null.
     */
    public String credential_id = null;
    public String consumer_account_id = null;
    public String client_token = null;
    public String expiry = null;
  }

  public static class QueryCredentialResponse
  {
    /**
     * Each element of a top-level credentialList array is filled recursively into a new
     * CreateCredentialResponse.
     */
    public CreateCredentialResponse[] credentialList = null;
  }

  public static class ExtRegisterWithNewAccountResponse
  {
    public String responseCode = null;
    public String responseError = null;

    public String AuthKey = null;
    public String AccountID = null;
    public String Account = null;
    public String Password = null;

    public String SuperKey = null;

    public String BizType = null;
    public String ExpireDate = null;
    public String AutoRenew = null;

    @Override
    public String toString()
    {
      return "ExtRegisterWithNewAccountResponse{responseCode='" + this.responseCode + '\'' + ", responseError='" + this.responseError + '\'' + 
        ", AuthKey='" + this.AuthKey + '\'' + ", AccountID='" + this.AccountID + '\'' + ", Account='" + this.Account + '\'' + 
        ", Password='" + this.Password + '\'' + ", SuperKey='" + this.SuperKey + '\'' + ", BizType='" + this.BizType + '\'' + 
        ", ExpireDate='" + this.ExpireDate + '\'' + ", AutoRenew='" + this.AutoRenew + '\'' + '}';
    }
  }

  public static class ExtCheckAccountExistResponse
  {
    public String responseCode = null;
    public String Account = null;
    public String IsAccountExist = null;
    public String responseError = null;

    @Override
    public String toString()
    {
      return "ExistsAccountCheckResponse{responseCode='" + this.responseCode + '\'' + ", Account='" + this.Account + '\'' + 
        ", IsAccountExist='" + this.IsAccountExist + '\'' + ", responseError='" + 
        this.responseError + '\'' + '}';
    }
  }

  /**
   * Has neither responseCode nor responseError, so parseResponse cannot fill it, but
   * fillParameters or fillSimpleParameters can.
   */
  public static class AdditionalDataResponse
  {
    public boolean IsTransferable = false;
    public boolean IsOverSeat = false;

    public String UpdatedPID = null;
    public String UpdatedVID = null;
    public boolean PremiumService = false;
    public String UpdatedAuthKey = null;
  }

  public static class ExtendLicenseByACResponse
  {
    public String responseCode = null;
    public String AuthKey = null;
    public String AccountID = null;
    public String Email = null;
    public String BizType = null;
    public String ExpireDate = null;
    public String LicenseStatus = null;
    public String AutoRenew = null;

    public boolean IsTransferable = false;
    public boolean IsOverSeat = false;

    public String UpdatedPID = null;
    public String UpdatedVID = null;

    public String GracePeriodEndDate = null;

    public boolean PremiumService = false;
    public String UpdatedAuthKey = null;

    public String responseError = null;

    @Override
    public String toString()
    {
      // A null or empty Email prints as an empty string. Otherwise the Email and its length are
      // passed to TmEncrypt.encryptStr, and that result is printed in place of the raw value.
      String secureStr = "";
      if ((null != this.Email) && (!this.Email.equals(""))) {
        secureStr = TmEncrypt.encryptStr(this.Email, this.Email.length());
      }

      return "ExtendLicenseByACResponse [responseCode=" + this.responseCode + ", AuthKey=" + this.AuthKey + ", AccountID=" + 
        this.AccountID + ", Email=" + secureStr + ", BizType=" + 
        this.BizType + ", ExpireDate=" + this.ExpireDate + ", LicenseStatus=" + this.LicenseStatus + ", AutoRenew=" + 
        this.AutoRenew + ", IsTransferable=" + this.IsTransferable + ", IsOverSeat=" + this.IsOverSeat + ", UpdatedPID=" + 
        this.UpdatedPID + ", UpdatedVID=" + this.UpdatedVID + ", GracePeriodEndDate=" + this.GracePeriodEndDate + ", PremiumService=" + 
        this.PremiumService + ", UpdatedAuthKey=" + this.UpdatedAuthKey + ", responseError=" + this.responseError + "]";
    }
  }

  public static class DwmCrossMonitorDataResponse
  {
    /**
     * Returns true as soon as any of the 24 lists is non-null and non-empty. A list whose key was
     * missing stays null, and an empty JSON array gives length 0, so both count as no data.
     */
    public boolean hasMonitorData() {
      return ((this.address != null) && (this.address.length > 0)) || ((this.bank_account != null) && (this.bank_account.length > 0)) || ((this.city != null) && (this.city.length > 0)) || ((this.credit_card != null) && (this.credit_card.length > 0)) || ((this.dea != null) && (this.dea.length > 0)) || ((this.dob != null) && (this.dob.length > 0)) || ((this.driving_license != null) && (this.driving_license.length > 0)) || ((this.email != null) && (this.email.length > 0)) || ((this.fullname != null) && (this.fullname.length > 0)) || ((this.gamertag != null) && (this.gamertag.length > 0)) || ((this.iban != null) && (this.iban.length > 0)) || ((this.insurance_account != null) && (this.insurance_account.length > 0)) || ((this.insurance_provider != null) && (this.insurance_provider.length > 0)) || ((this.medical_info != null) && (this.medical_info.length > 0)) || ((this.nhs != null) && (this.nhs.length > 0)) || ((this.nid != null) && (this.nid.length > 0)) || ((this.npi != null) && (this.npi.length > 0)) || ((this.passport != null) && (this.passport.length > 0)) || ((this.sin != null) && (this.sin.length > 0)) || ((this.ssn != null) && (this.ssn.length > 0)) || ((this.state != null) && (this.state.length > 0)) || ((this.tax_id != null) && (this.tax_id.length > 0)) || ((this.telephone != null) && (this.telephone.length > 0)) || ((this.username != null) && (this.username.length > 0));
    }

    /**
     * JSONObject arrays keep each element object as it is in the JSON when filled by
     * fillParameters.
     */
    public JSONObject[] address = null;
    /**
     * Array fields are looked up by their full key, so names with "_" such as bank_account are not
     * split into nested objects.
     */
    public JSONObject[] bank_account = null;
    public JSONObject[] city = null;
    public JSONObject[] credit_card = null;
    public JSONObject[] dea = null;
    public JSONObject[] dob = null;
    public JSONObject[] driving_license = null;
    public JSONObject[] email = null;
    public JSONObject[] fullname = null;
    public JSONObject[] gamertag = null;
    public JSONObject[] iban = null;
    public JSONObject[] insurance_account = null;
    public JSONObject[] insurance_provider = null;
    public JSONObject[] medical_info = null;
    public JSONObject[] nhs = null;
    public JSONObject[] nid = null;
    public JSONObject[] npi = null;
    public JSONObject[] passport = null;
    public JSONObject[] sin = null;
    public JSONObject[] ssn = null;
    public JSONObject[] state = null;
    public JSONObject[] tax_id = null;
    public JSONObject[] telephone = null;
    public JSONObject[] username = null;
  }

  /**
   * fillParameters builds nested objects only for array elements, so a non-array object field such
   * as data is never constructed by it.
   */
  public static class DwmCrossMonitorResponse
  {
    public long create_time = 0L;

    public long modify_time = 0L;
    public boolean is_synced = false;
    public String monitor_id = null;

    public String product_id = null;
    public String user_id = null;

    public DwmCrossMonitorDataResponse data = null;
  }
}
