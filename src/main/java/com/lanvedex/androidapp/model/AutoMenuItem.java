/*
 * A mutable menu node that is either a category or a book, with optional child nodes, an attached
 * Book and a sub-category JSON object.
 */
package com.lanvedex.androidapp.model;

import com.lanvedex.base.model.Book;

import java.util.ArrayList;

import org.json.JSONObject;

public class AutoMenuItem {

	public static Integer TYPE_BROWSEABLE = 1;
	public static Integer TYPE_PLAYABLE = 2;
	
	
	Integer type;
	Integer actualID;
	String autoID;
	String name;
	String iconURL;
	
	/**
	 * Stays null until setSubItemsList is called, so callers must allow for a node without
	 * children.
	 */
	ArrayList<AutoMenuItem> _subItemsList = null;
	ArrayList<JSONObject> _subItemsListJSON = null;
	JSONObject subCategoryJSON = null;
	
	Book book = null;
	
	
	public void setType(Integer t){
		type = t;
	}
	public Integer getType(){
		return type;
	}
	
	/**
	 * Derives autoID from the current type, so setType must be called first. A browseable item
	 * with id 42 gets "CAT_42", and any other type, including null, gets "BOOK_42".
	 */
	public void setActualID(Integer i){
		actualID = i;
		if(type == TYPE_BROWSEABLE){
			setAutoID("CAT_" + i);
		}else{
			setAutoID("BOOK_" + i);
		}
	}
	public Integer getActualID(){
		return actualID;
	}
	
	public void setAutoID(String i){
		autoID = i;
	}
	public String getAutoID(){
		return autoID;
	}
	
	public void setName(String n){
		name = n;
	}
	public String getName(){
		return name;
	}
	
	public void setIconURL(String url){
		iconURL = url;
	}
	public String getIconURL(){
		return iconURL;
	}
	
	public AutoMenuItem(){
		
	}
	
	public void setSubItemsList(ArrayList<AutoMenuItem> list){
		_subItemsList = list;
	}
	
	public ArrayList<AutoMenuItem> getSubItemsList(){
		return _subItemsList;
	}
	
	public void setBook(Book book){
		this.book = book;
	}
	
	public Book getBook(){
		return this.book;
	}
	
	public void setSubCategoryJSON(JSONObject json){
		subCategoryJSON = json;
	}
	
	public JSONObject getSubCategoryJSON(){
		return subCategoryJSON;
	}
	
}
