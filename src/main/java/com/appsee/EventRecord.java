/*
 * Stores one touch sample as a JSON object holding pointer id, phase, relative x and y, time and
 * an optional touch flag; the getters read fields back and return a fallback instead of throwing.
 */
package com.appsee;

import org.json.JSONException;
import org.json.JSONObject;

class EventRecord extends JSONObject {

    EventRecord(short pointerId, short xRel, short yRel, long time, TouchPhase touchPhase, boolean isTouch) throws JSONException {
        put(ViewMaskManager.xorDecode(""), pointerId);
        put(ElapsedTimer.decodeText(""), touchPhase.ordinal());
        put(ViewMaskManager.xorDecode(""), xRel);
        put(ElapsedTimer.decodeText(""), yRel);
        put(ViewMaskManager.xorDecode(""), time);
        if (isTouch)
            put(ElapsedTimer.decodeText(""), 1);
    }

   public TouchPhase getEventType() {
       try {
           // The phase is stored as its ordinal and mapped back through values(), so reordering
           // TouchPhase changes how stored records read; a missing key gives NONE.
           return TouchPhase.values()[getInt(ElapsedTimer.decodeText(""))];
       } catch (JSONException e) {
           return TouchPhase.NONE;
       }
   }

   short getIndex()
   {
       int index;
       try {
           index = getInt(ViewMaskManager.xorDecode(""));
       } catch (JSONException e) {
           // -1 signals a missing index.
           return -1;
       }
       return (short)index;
   }

   public long getTimestamp() {
       long result;
       try {
           result = getLong(ViewMaskManager.xorDecode(""));
       } catch (JSONException e) {
           result = -1;
       }
       return result;
   }
}
