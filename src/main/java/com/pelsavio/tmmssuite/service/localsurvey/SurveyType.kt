/*
 * Defines three survey kinds; each overrides toString to return its own constant name, which is
 * also the default enum text.
 */
package com.pelsavio.tmmssuite.service.localsurvey

enum class SurveyType {
    PMAC{
        override fun toString(): String {
            return "PMAC"
        }
    },
    NPSFREE{
        override fun toString(): String {
            return "NPSFREE"
        }
    },
    NPSPRO{
        override fun toString(): String {
            return "NPSPRO"
        }
    }
}
