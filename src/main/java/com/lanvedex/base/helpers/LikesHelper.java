/*
 * Keeps, for the running app, the like state the user last gave each review (whether they voted,
 * 1 or 0, and the like count then shown), keyed by review id. Review panels write it when the user
 * taps like (and when a request fails and the tap is rolled back) and read it when they draw a
 * review, so another panel showing the same review shows the same vote even before the server's
 * lists catch up. A review with no record reads -1 for both values.
 */
package com.lanvedex.base.helpers;

import java.util.HashMap;

public class LikesHelper {

    private static final HashMap<String, int[]> voteCounts = new HashMap<>();

    public static synchronized int getLocalHasVoted(String reviewId) {
        int[] counts = voteCounts.get(reviewId);
        return counts == null ? -1 : counts[0];
    }

    public static synchronized int getLocalNumVotes(String reviewId) {
        int[] counts = voteCounts.get(reviewId);
        return counts == null ? -1 : counts[1];
    }

    public static synchronized void setLocalVoteCounts(String reviewId, int hasVoted, int numVotes) {
        voteCounts.put(reviewId, new int[]{hasVoted, numVotes});
    }
}
