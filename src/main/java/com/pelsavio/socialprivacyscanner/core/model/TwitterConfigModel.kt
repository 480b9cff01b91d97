/*
 * Immutable holder for an item ID, a suggestion string and a pw value.
 */
package com.pelsavio.socialprivacyscanner.core.model

class TwitterConfigModel(val itemID: String,
                         val suggestion: String,
                         val pw: String)
