/*
 * Holds one recorded gesture: type, flag, start and end timestamps, an optional screen rectangle,
 * the pointer ids it spans, and an int kept as view depth. GestureRecorder creates it with -1
 * times, widens the times from pointer samples, may clear the ids or the flag, and sets bounds
 * before toJson serializes it. The type predicates let the recorder skip a fling that repeats the
 * preceding scroll.
 */
package com.appsee;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GestureEvent implements JsonSerializable {

   private boolean flagged;
   private long startTime;
   private long endTime;
   private Rect bounds;
   private GestureType type;
   /**
    * Null when the constructor received no ids or after clearPointerIds. toJson then leaves the
    * ids field out.
    */
   private List<Short> pointerIds;
   private int viewDepth;

   public void setBounds(Rect bounds) {
      // Stores a copy, so later changes to the caller's Rect do not alter the event.
      this.bounds = bounds != null?new Rect(bounds):null;
   }

   /**
    * Returns the live list, or null when there are no ids.
    */
   public List<Short> getPointerIds() {
      return this.pointerIds;
   }

   public GestureEvent(GestureType type, boolean flagged, short[] pointerIds, long startTime, long endTime, Rect bounds, int viewDepth) {
      this.type = type;
      this.flagged = flagged;
      this.startTime = startTime;
      this.endTime = endTime;
      this.setBounds(bounds);
      this.viewDepth = viewDepth;
      if(pointerIds != null && pointerIds.length > 0) {
         this.pointerIds = new ArrayList<>(pointerIds.length);

         for(short pointerId : pointerIds) {
            this.pointerIds.add(Short.valueOf(pointerId));
         }
      }

   }

   public GestureType getType() {
      return this.type;
   }

   public void setType(GestureType type) {
      this.type = type;
   }

   public int getViewDepth() {
      return this.viewDepth;
   }

   public void setViewDepth(int viewDepth) {
      this.viewDepth = viewDepth;
   }

   public void setFlagged(boolean flagged) {
      this.flagged = flagged;
   }

   public boolean isFlagged() {
      return this.flagged;
   }

   public long getStartTime() {
      return this.startTime;
   }

   public void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   public void setEndTime(long endTime) {
      this.endTime = endTime;
   }

   public long getEndTime() {
      return this.endTime;
   }

   public Rect getBounds() {
      return this.bounds;
   }

   public void clearPointerIds() {
      this.pointerIds = null;
   }

   @Override
   public JSONObject toJson() throws JSONException {
       // The type is written as its ordinal and the flag as 1 or 0. Reordering GestureType
       // therefore changes the serialized values.
       JSONObject gestureJsonObject = (new JSONObject()).put(ViewMaskManager.xorDecode(""), this.type.ordinal()).put(FrameTimer.decodeString(""), this.flagged?1:0).put(ViewMaskManager.xorDecode(""), this.startTime).put(FrameTimer.decodeString(""), this.endTime);
      if(this.pointerIds != null && !this.pointerIds.isEmpty()) {
        gestureJsonObject.put(ViewMaskManager.xorDecode(""), new JSONArray(this.pointerIds));
     }

      // With no bounds, boundsToJson returns null, and org.json's put with a null value leaves no
      // bounds entry.
      gestureJsonObject.put(FrameTimer.decodeString(""), this.boundsToJson());
      return gestureJsonObject;
   }

   private JSONObject boundsToJson() throws JSONException {
       if (this.bounds == null) {
           return null;
       }
       JSONObject json = new JSONObject();
       json.put(ViewMaskManager.xorDecode(""), this.bounds.left);
       json.put(FrameTimer.decodeString(""), this.bounds.top);
       // Width and height are derived from the edges. For example, Rect(10, 20, 110, 70)
       // serializes as 10, 20, 100, 50.
       json.put(ViewMaskManager.xorDecode(""), this.bounds.right - this.bounds.left);
       json.put(FrameTimer.decodeString(""), this.bounds.bottom - this.bounds.top);
       return json;
   }

   /**
    * True only for the two scroll directions.
    */
   public boolean isScrollType() {
       boolean result = false;
       if (this.type == GestureType.SCROLL_FORWARD) {
           return true;
       }
       if (this.type == GestureType.SCROLL_BACKWARD) {
           return true;
       }
       return result;
   }

   /**
    * Returns true for the four fling types and false for every other type, including TAP.
    */
   public boolean isClickType() {
       boolean result = false;
       if (this.type == GestureType.FLING_DOWN) {
           result = true;
       }
       if (this.type == GestureType.FLING_LEFT) {
           return true;
       }
       if (this.type == GestureType.FLING_RIGHT) {
           return true;
       }
       if (this.type == GestureType.FLING_UP) {
           return true;
       }
       return result;
   }
}
