/*
 * Wraps one match detail read from the JSON key "match", defaulting to MatchDetail().
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class MatchDetailResponse(
    @SerializedName("match") val match: MatchDetail = MatchDetail(),
)
