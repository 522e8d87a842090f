/*
 * Gson maps a named group with its TStandingRow entries, an empty list when rows is absent.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class TGroup(
    @SerializedName("group") val group: String = "",
    @SerializedName("rows")  val rows: List<TStandingRow> = emptyList()
)
