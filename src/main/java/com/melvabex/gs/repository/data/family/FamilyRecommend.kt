package com.melvabex.gs.repository.data.family

/**
 * The lists of the family recommend page: recommended families, this week's ranking, the all-time
 * ranking.
 */
enum class FamilyRecommend {
    RECOMMEND,
    WEEKLY_LIST,
    TOTAL_LIST
}
