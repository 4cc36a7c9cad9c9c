/*
 * Reply of customer/getAchievements: a bare JSON array of a customer's achievements (no envelope).
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Achievement

class UserAchievementsResponse : ArrayList<Achievement>()
