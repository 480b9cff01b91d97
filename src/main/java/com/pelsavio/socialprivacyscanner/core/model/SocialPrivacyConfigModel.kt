/*
 * Immutable holder pairing an item ID with its suggestion text and pw.
 */
package com.pelsavio.socialprivacyscanner.core.model

class SocialPrivacyConfigModel(val itemID: String, val suggestion: String, val pw: String = "") {

}
