/*
 * Finds where an episode sits in a playlist by comparing episode ids and returns the first
 * matching index, or -1.
 */
package com.lanvedex.androidapp.helpers;

import com.lanvedex.base.model.Episode;

import java.util.ArrayList;

public class PodcastPlaylistHelper {
	
	/**
	 * doesListContain scans only this many leading entries, so an episode at index 25 gives -1.
	 */
	static int limit = 20;
	
	public static int doesListContain(Episode episode, ArrayList<Episode> playlist) {
		
		// check null
		if (playlist == null) {
			return -1;
		}
		if (episode == null) {
			return -1;
		}

		int loopSize = Math.min(playlist.size(), limit);
		
		for (int i=0; i<loopSize; i++) {
			if (playlist.get(i).getEpisodeId() == episode.getEpisodeId()) {
				return i;  // return the index of the episode or -1 if not found
			}
		}
		return -1; // return the index of the episode or -1 if not found
		
	}
	

	public static int findIndexOf(Episode episode, ArrayList<Episode> playlist) {
		// will return -1 if episode is not in list
		
		int index = -1;
		
		// Unlike doesListContain, this scans the whole list and has no null guard on its
		// arguments.
		for (int i = 0; i< playlist.size();i++) {
			
			if (playlist.get(i).getEpisodeId() == episode.getEpisodeId()) {
				index = i;
				break;
			}
		}
		
		return index;
	}

}
