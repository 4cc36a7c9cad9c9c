package com.lanvedex.androidapp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * An Object that represents a Genre.
 * 
 * Genres can form a hierarchy of parent and child genres.
 */
public class Genre {
	int		id;
	String	name;
	String	url;
	String	imageUrl;
	String	imageFullUrl;
	String	imageLargeUrl;
	ArrayList<Genre>	listChildGenres;
	/**
	 * Every genre built registers itself in map and genreVector, so both keep every genre for the
	 * life of the process. A later genre with the same id replaces the earlier one in map but is
	 * added to the vector again.
	 */
	private static HashMap<Integer, Genre> map = new HashMap<Integer, Genre>();
	static Vector<Genre> genreVector = new Vector<Genre>();
	private int parentGenreId = -1;
	
	public Genre(int id, String name, String url, String imageUrl, String imageLargeUrl, String imageFullUrl) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.imageUrl = imageUrl;
		this.imageFullUrl = imageFullUrl;
		this.imageLargeUrl = imageLargeUrl;
		listChildGenres = new ArrayList<Genre>();
		
		map.put(id, this);
		genreVector.add(this);
	}
	
	public void addChildGenre(Genre childGenre) {
		listChildGenres.add(childGenre);
		// Sets only the child's parent id; a child added to a second parent points at the last
		// one.
		childGenre.parentGenreId = this.id;
	}
	
	public int getParentGenreId() {
		return parentGenreId;
	}
	
	public int size() {
		return listChildGenres.size();
	}
	
	public String getName() {
		return name;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public int getId(){
		return id;
	}
	
	public ArrayList<Genre> getChildGenres(){
		return listChildGenres;
	}
	
	public static Genre getGenreAtId(int id) {
		Genre retval = map.get(id);
		return retval;
	}
	
	public static Genre getRandomGenre() {
		// The decrement brings position back from 1..size to an index in 0..size-1.
		// For example, with size 3, position 1, 2 or 3 gives index 0, 1 or 2.
		int position = (int)(Math.random() * genreVector.size()) + 1;		
		if (position > 0)
			position--;

		// Guards an empty vector; position is 0 there, so the earlier steps do no harm.
		if (genreVector.size() == 0)
			return null;
		
		return genreVector.elementAt(position);		
	}
	
	@Override
	public String toString() {
		return name;
	}

	public String getImageFullUrl() {
		return imageFullUrl;
	}

	public String getImageLargeUrl() {
		return imageLargeUrl;
	}
}
