/*
 * Models questionnaire answers exchanged as JSON: age, gender, five yes/no history flags, and
 * whether the questionnaire should be asked. Each property is nullable and has a default that
 * applies when its key is absent.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Questionnaire(
		@Json(name = "age") var age: Int? = 18,
		@Json(name = "gender") var gender: Gender? = Gender.MALE,

		@Json(name = "congestiveHeartFailureHistory") var congestiveHeartFailureHistory: Boolean? = false,
		@Json(name = "hypertensionHistory") var hypertensionHistory: Boolean? = false,
		@Json(name = "strokeHistory") var strokeHistory: Boolean? = false,
		@Json(name = "vascularDisease") var vascularDisease: Boolean? = false,
		@Json(name = "diabetes") var diabetes: Boolean? = false,

		@Json(name = "shouldAskQuestionaire") var shouldAskQuestionnaire: Boolean? = true
): Data() {

	/**
	 * Gender values are read and written as the JSON strings Male and Female.
	 */
	enum class Gender {
		@Json(name = "Male")
		MALE,

		@Json(name = "Female")
		FEMALE
	}
}
