/*
 * Singleton that turns raw MotionEvents into EventRecords with per-touch slot ids, screen
 * coordinates and timestamps. recordTouch maps each Android pointer id to a slot: a new counter
 * value on down, the stored value on move and up. addEvent then offsets and rotates the point,
 * drops closely spaced moves and appends to a shared list. The slot ids used for each event are
 * stored under the event's hash code, and the event is forwarded to the gesture recorder.
 * drainEvents hands out the list and, on request, replaces it and empties the hash map.
 */
package com.appsee;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TouchEventRecorder {

	/**
	 * Moves of the same slot that come less than this many milliseconds after its last kept move
	 * are dropped.
	 */
	private final int mergeWindowMs = 120;
    private final int holdThresholdMs = 500;
	private static TouchEventRecorder instance;
	
	/**
	 * Source of slot numbers. Only positive slots are ever recorded, since recordTouch skips slots
	 * of 0 or less.
	 */
	private short pointerSeq = 0;
	/**
	 * Indexed by Android pointer id. Ids of 10 and above get slot -1 and are never recorded.
	 */
	private short[] pointerSlots = new short[10];
	private final Map<Integer, short[]> pointerIdsByEvent = 
			new HashMap<Integer, short[]>();

	private List<EventRecord> events = new ArrayList<EventRecord>();
	

	/**
	 * Returns the current list object itself. With clear set, a new list takes later events while
	 * the caller keeps the old one.
	 */
	List<EventRecord> drainEvents(boolean clear) {
		List<EventRecord> list = this.events;
		if (clear) {
			synchronized (this.events) {
				this.events = new ArrayList<EventRecord>();
			}
			synchronized (this.pointerIdsByEvent) {
				this.pointerIdsByEvent.clear();
			}
		}
		return list;
	}
	

	void recordTouch(MotionEvent ev,
					 View container) throws Exception {
		TouchPhase type = TouchPhase.MOVE;
        short pointerId = 0;
		// Position of the acting pointer, used for down and up; the move branch reads every
		// pointer instead.
		float x = ev.getX(ev.getActionIndex());
		float y = ev.getY(ev.getActionIndex());

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE: 
			type = TouchPhase.MOVE;
			// Slot ids of all pointers in pointer-index order, including 0 or -1 for pointers that
			// are not recorded.
			final short[] ids = new short[ev.getPointerCount()];
			
			for (int i = 0; i < ev.getPointerCount(); ++i) {
				pointerId = this.getPointerSlot(ev.getPointerId(i));
				ids[i] = pointerId;
				// Slot 0 means the pointer's down never reached this recorder, and -1 means its id
				// is out of range.
				if (pointerId > 0) {
					x = ev.getX(i);
					y = ev.getY(i);
					addEvent(pointerId, (short) x, (short) y, 
								type, container);
				}
			}
			this.storePointerIds(ev, ids, container);
			break;

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			type = TouchPhase.DOWN;
			// Every down gets a fresh slot, so two successive taps with the same finger are
			// recorded as slots 1 and 2.
			pointerId = this.allocatePointerSlot(ev.getPointerId(
					ev.getActionIndex()));
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			type = TouchPhase.UP;
			pointerId = this.getPointerSlot(ev.getPointerId(
					ev.getActionIndex()));
			break;
		}
		// Moves were added per pointer above; down and up add one event for the acting pointer
		// only. Other actions, such as cancel, leave type MOVE and slot 0, so nothing is recorded
		// or stored.
		if (type != TouchPhase.MOVE && pointerId > 0) {
			addEvent(pointerId, (short) x, (short) y, type, container);
			this.storePointerIds(ev, new short[] {pointerId}, container);
		}
	}

	private void addEvent(short pointerId, 
						  short x, 
						  short y, 
						  TouchPhase eventPhase,
						  View container) throws Exception {
		
		if (!Config.getInstance().isRecordingEnabled()) {
			return;
		}

		// A current time of -1 makes the touch be skipped entirely.
		if (Config.getInstance().currentTimeMs() == -1) {
			return;
		}

		if (eventPhase == TouchPhase.DOWN 
				|| eventPhase == TouchPhase.UP) {
			
			ViewHierarchyMonitor.getInstance().scheduleRefresh();
		}

		Rect bounds = ViewUtil.getScreenBounds(container);
		// Converts container-local coordinates to screen coordinates before rotation.
		x += bounds.left;
		y += bounds.top;

		Point sc = new Point(x, y);
		sc = ViewUtil.rotatePoint(sc);
		
		// No touch record is kept while the screen recorder runs in full-capture mode.
		if (ScreenRecorder.getInstance().isRunning() 
				&& ScreenRecorder.getInstance().isFullCapture()) {
			
			Logger.logMessage(1, ScreenRecorderController.unscramble(""));
			return;
		}

		EventRecord ev = new EventRecord(pointerId, 
				(short) sc.x, (short) sc.y, 
					Config.getInstance().currentTimeMs(), eventPhase, 
						ConfigManager.getClock().now());

		synchronized (this.events) {

			if (eventPhase == TouchPhase.MOVE) {
				EventRecord last = null;
				// Scans backwards and stops at the first record with this slot, which is the
				// newest one.
				for (int i = this.events.size() - 1; i >= 0 && last == null; --i) {
					if (this.events.get(i).getIndex() == pointerId) {
						last = this.events.get(i);
					}
				}

				// The comparison is with the last kept record. Example: moves at 1000 and 1080 ms,
				// so the second is dropped (80 < 120); a move at 1130 ms is kept because 1130 −
				// 1000 = 130.
				if (last != null && last.getEventType() == TouchPhase.MOVE 
						&& (ev.getTimestamp() - last.getTimestamp() 
						< this.mergeWindowMs)) {
					
					// A move this close to the same pointer's previous move is dropped.
				}
				else {
					// The log shows the unrotated screen coordinates, not the rotated ones stored
					// in the record.
					Logger.logFormatted(1, TimedRect.unscramble(""), 
							pointerId, (short) x, (short) y);
					this.events.add(ev);
				}
			}
			else {
				Logger.logFormatted(1, TimedRect.unscramble(""), 
							pointerId, (short) x, (short) y);
				this.events.add(ev);
			}
		}
	}
	
	   void clearEvents() {
	        synchronized (this.events) {
	            this.events.clear();
	        }
	        synchronized (this.pointerIdsByEvent) {
	        	this.pointerIdsByEvent.clear();
	        }
	    }
	   
	    private short allocatePointerSlot(int pointerId) {
	        if (pointerId >= this.pointerSlots.length) {
	            return -1;
	        }
	        // Pre-increment makes the first slot 1, leaving 0 as the unset value of the table.
	        ++this.pointerSeq;
	        this.pointerSlots[pointerId] = this.pointerSeq;
	        return this.pointerSeq;
	    }
	
	/**
	 * True only when the newest record is a move at most holdThresholdMs old; for example, 400 ms
	 * old passes a 500 ms threshold. An empty list, or a newest record that is a down or up, gives
	 * false.
	 */
	boolean hasRecentTap() {
		synchronized (this.events) {
			if (this.events.isEmpty()) {
				return false;
			}

			EventRecord last = this.events.get(this.events.size() - 1);
			return last != null
					&& last.getEventType() == TouchPhase.MOVE
					&& Config.getInstance().currentTimeMs()
					- last.getTimestamp() <= holdThresholdMs;
		}
	}
	
	List<EventRecord> 
	
		getEvents() {
		// Returns the live list without taking its lock.
		return events;
	}

	private TouchEventRecorder() {
	}

	public static synchronized TouchEventRecorder getInstance() {
		if (instance == null) {
			instance = new TouchEventRecorder();
		}
		return instance;
	}
	    
    /**
     * Null for events that were never stored, or stored before the map was last cleared.
     */
    short[] getPointerIdsFor(int eventHash) {
        return this.pointerIdsByEvent.containsKey(eventHash) 
                ? this.pointerIdsByEvent.get(eventHash) 
                        : null;
    }

	/**
	 * Ids outside the table give -1, and ids that never went down give 0.
	 */
	short getPointerSlot(int pointerId) {
		if (pointerId >= this.pointerSlots.length) {
			return -1;
		}
		return this.pointerSlots[pointerId];
	}
	
    private void storePointerIds(MotionEvent event, 
    		short[] ids, View container) throws Exception {
    	
        synchronized (this.pointerIdsByEvent) {
            // A later event with the same hash code replaces the earlier entry.
            this.pointerIdsByEvent.put(event.hashCode(), ids);
        }
        GestureRecorder.getInstance().handleTouch(event, container);
    }
}
