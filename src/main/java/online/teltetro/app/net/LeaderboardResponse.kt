/*
 * Wraps the list of Leader entries, which defaults to empty when no list is given.
 */
package online.teltetro.app.net

data class LeaderboardResponse(
    val leaders: List<Leader> = emptyList(),
)
