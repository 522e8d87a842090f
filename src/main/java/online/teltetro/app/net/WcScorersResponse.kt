/*
 * Wraps the decoded scorers list, left empty when the key is absent.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class WcScorersResponse(
    @SerializedName("scorers") val scorers: List<WcScorer> = emptyList(),
)
