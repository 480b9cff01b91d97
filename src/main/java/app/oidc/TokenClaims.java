package app.oidc;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The claims section of a JWT (an OpenID Connect id token or access token), read without checking
 * its signature: the token is "header.claims[.signature]", each part base64url encoded.
 * {@code claims} and {@code claimMap} are the same read-only map of claim name to value (JSON
 * objects become maps, arrays lists).
 */
public final class TokenClaims {
	public final Map<String, Object> claims;
	public final Map<String, Object> claimMap;

	private TokenClaims(Map<String, Object> claims) {
		this.claims = Collections.unmodifiableMap(claims);
		this.claimMap = this.claims;
	}

	public Object get(String name) {
		return claims.get(name);
	}

	public static TokenClaims parse(String token) throws JSONException, TutorialFragment {
		if (token == null) {
			throw new TutorialFragment("Token is null");
		}
		String[] sections = token.split("\\.");
		if (sections.length <= 1) {
			throw new TutorialFragment("ID token must have both header and claims section");
		}
		String json;
		try {
			byte[] decoded = Base64.decode(sections[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
			json = new String(decoded, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new TutorialFragment("Claims section is not base64url: " + e.getMessage());
		}
		return new TokenClaims(toMap(new JSONObject(json)));
	}

	private static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new LinkedHashMap<>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(object.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<>(array.length());
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		if (value == JSONObject.NULL) {
			return null;
		}
		return value;
	}
}
