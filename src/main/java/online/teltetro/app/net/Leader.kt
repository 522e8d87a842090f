/*
 * Holds one leaderboard entry's rank, name, avatar, points and correct count.
 */
package online.teltetro.app.net

data class Leader(
    val rank: Int = 0,
    val name: String = "",
    val avatar: String = "",
    val points: Int = 0,
    val correct: Int = 0,
)
