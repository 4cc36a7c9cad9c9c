/*
 * Process-wide singleton that turns touch input into GestureEvent records. While remote logging is
 * on, recordEvent keeps a weak reference to the touched view and feeds each MotionEvent to a
 * two-finger detector, the platform GestureDetector and a tap detector. Fling, single-tap, pinch,
 * scroll and double-tap callbacks all funnel into recordEventInView. That method spans start and
 * end times over TouchEventRecorder's samples, resolves bounds and the flag for taps, and appends
 * to the events list. getEvents hands that list out and can swap in a fresh one; finishEvent later
 * clears the flag of a matching last tap.
 */
package com.appsee;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TabWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class GestureRecorder implements MotionSampleListener, GestureDetector.OnGestureListener, MotionEventListener {

   /**
    * Created lazily by the synchronized getInstance, so concurrent first calls still yield one
    * instance.
    */
   private static GestureRecorder instance;
   private GestureDetector gestureDetector;
   /**
    * Locks are taken on the list object itself. getEvents(true) replaces the field with a fresh
    * list, so each locked block re-reads the field.
    */
   private List<GestureEvent> events = new ArrayList<>();
   /**
    * Set by recordEvent, then read and nulled by onSingleTapUp. A tap therefore resolves against
    * the view from the most recent recordEvent call.
    */
   private WeakReference<View> viewRef;
   /**
    * Both helper detectors are handed this instance as their listener.
    */
   private TwoFingerGestureDetector scrollDetector = new TwoFingerGestureDetector(this);
   private TapGestureDetector touchDetector = new TapGestureDetector(this);

   private GestureRecorder() {}

   public static synchronized GestureRecorder getInstance() {
      if(instance == null) {
         instance = new GestureRecorder();
      }

      return instance;
   }

   /**
    * With reset false, returns the live list. With reset true, installs a new empty list while
    * holding the old list's lock, so an add already inside that lock finishes first. It then
    * returns the old list to the caller.
    */
   List<GestureEvent> getEvents(boolean reset) {
      List<GestureEvent> current = this.events;
      if(reset) {
         synchronized(current) {
            this.events = new ArrayList<>();
            return current;
         }
      }
      return current;
   }

   private void recordSimpleEvent(GestureType type, MotionEvent evt) {
      this.recordEventWithKeys(type, evt, (short[])null);
   }

   private void recordEventWithKeys(GestureType type, MotionEvent evt, short[] keys) {
      this.recordEventInView(type, evt, keys, (View)null);
   }

   void recordEventInView(GestureType type, MotionEvent evt, short[] keys, View view) {
      // Nothing is recorded while the session manager is disabled.
      if(!SessionManager3.getInstance().isEnabled()) {
         return;
      }

      // When the caller supplies no ids, they are looked up by the MotionEvent's hashCode.
      if(keys == null || keys.length == 0) {
         keys = TouchEventRecorder.getInstance().getPointerIdsFor(evt.hashCode());
      }

      // A gesture with no pointer ids is dropped.
      if(keys != null && keys.length != 0) {
         // -1 marks that no sample has been found yet. The event starts flagged. The view depth
         // slot stores the MotionEvent's hashCode, or 0 with no event, so finishEvent can match it
         // later.
         GestureEvent event = new GestureEvent(type, true, keys, -1L, -1L, null, evt != null?evt.hashCode():0);
         // Holds the sample list's lock so the list cannot change during the scan.
         synchronized(TouchEventRecorder.getInstance().getEvents()) {
            List<EventRecord> pointerEvents = TouchEventRecorder.getInstance().getEvents();
            List<Short> keyList = event.getPointerIds();
            if(keyList != null) {
               int size = pointerEvents.size();

               // Span the gesture over the recorded samples of its pointers
               for(int i = 0; i < size; ++i) {
                  EventRecord recordedEvent = pointerEvents.get(i);
                  if(keyList.contains(recordedEvent.getIndex())) {
                     // Keeps the earliest and latest timestamps among the gesture's pointers. For
                     // example, samples at 100, 140 and 120 give start 100 and end 140.
                     if(event.getStartTime() == -1L || recordedEvent.getTimestamp() < event.getStartTime()) {
                        event.setStartTime(recordedEvent.getTimestamp());
                     }

                     if(event.getEndTime() == -1L || recordedEvent.getTimestamp() > event.getEndTime()) {
                        event.setEndTime(recordedEvent.getTimestamp());
                     }
                  }
               }
            }
         }

         // If no sample matched, both times stay -1 and the gesture is discarded.
         if(event.getStartTime() != -1L && event.getEndTime() != -1L) {
            // With the cache disabled, pointer ids are dropped, so the JSON carries none.
            if (!Analytics.getInstance().isCacheEnabled()) {
               event.clearPointerIds();
            }

            if(type == GestureType.TAP) {
               try {
                  Set<FeatureFlag> keysIterator = Analytics.getInstance().getFeatureFlags();
                  View clickableAncestor = ViewUtil.findClickableAncestor(view);
                  View clickableParent = ViewUtil.findClickableUpward(view);
                  updateBounds(event, view, clickableAncestor, clickableParent);
                  if(keysIterator.contains(FeatureFlag.VIEW_TREE_LOGGING) || keysIterator.contains(FeatureFlag.VIEW_DETAIL_LOGGING)) {
                     Logger.logFormatted(1, AppLog.unscramble(""), ViewUtil.describeView(view));
                     Logger.logFormatted(1, FrameBufferQueue.decodeString(""), ViewUtil.describeView(clickableAncestor));
                     ViewUtil.logViewTree(view.getRootView(), keysIterator.contains(FeatureFlag.VIEW_TREE_LOGGING), keysIterator.contains(FeatureFlag.VIEW_DETAIL_LOGGING));
                  }

                  TouchTracker.getInstance().track(clickableAncestor, view, event, evt);
                  // The flag is cleared when network logging is off and no clickable view was
                  // found upward from the tapped view.
                  if (!Analytics.getInstance().isLogNetwork() && clickableParent == null) {
                     event.setFlagged(false);
                  }
               } catch (Exception e) {
                  // Failures during view inspection are only logged. The event is still added
                  // below with whatever bounds and flag it has at that point.
                  AppLog.logError(e, AppLog.unscramble(""));
               }
            }

            synchronized(this.events) {
               GestureEvent previousEvent = this.events.isEmpty()?null:this.events.get(this.events.size() - 1);
               // A fling spanning the same samples as the preceding scroll is not recorded again
               boolean isNew = previousEvent == null || !previousEvent.isScrollType() || !event.isClickType() || previousEvent.getStartTime() != event.getStartTime() || previousEvent.getEndTime() != event.getEndTime();
               // Skips only a fling that directly follows a scroll with identical start and end.
               // For example, SCROLL_FORWARD 100..140 followed by FLING_LEFT 100..140 is dropped,
               // while FLING_LEFT 100..150 is added.
               if(isNew) {
                  this.events.add(event);
                  Logger.logFormatted(1, FrameBufferQueue.decodeString(""), type.toString(), Long.valueOf(event.getStartTime()), Long.valueOf(event.getEndTime()));
               }
            }
         }
      }
   }

   public void clearEvents() {
      synchronized(this.events) {
         this.events.clear();
      }
   }

   @Override
   public boolean onDown(MotionEvent evt) {
      return false;
   }

   @Override
   public void onShowPress(MotionEvent evt) {
   }

   @Override
   public void onLongPress(MotionEvent evt) {
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return false;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // deltaX holds the vertical change and deltaY the horizontal one. For example, a move from
      // (0,0) to (50,10) gives deltaY 50 and deltaX 10, which is horizontal and positive, so
      // FLING_RIGHT. Equal magnitudes take the vertical branch.
      float deltaX = e2.getY() - e1.getY();
      float deltaY = e2.getX() - e1.getX();
      if(Math.abs(deltaY) > Math.abs(deltaX)) {
         if(deltaY > 0.0F) {
            this.recordSimpleEvent(GestureType.FLING_RIGHT, e2);
         } else {
            this.recordSimpleEvent(GestureType.FLING_LEFT, e2);
         }
      } else if(deltaX > 0.0F) {
         this.recordSimpleEvent(GestureType.FLING_DOWN, e2);
      } else {
         this.recordSimpleEvent(GestureType.FLING_UP, e2);
      }

      // Returns false so the detector does not treat the event as consumed.
      return false;
   }

   @Override
   public boolean onSingleTapUp(MotionEvent evt) {
      // Resolves the view under the tap from the reference recordEvent stored, then drops that
      // reference.
      View tappedView = ViewUtil.findViewAtEvent(evt, this.viewRef.get());
      this.viewRef = null;
      this.recordEventInView(GestureType.TAP, evt, (short[])null, tappedView);
      return false;
   }

   /**
    * Unflags the last event only if it is a TAP whose stored depth equals this MotionEvent's
    * hashCode, the value recordEventInView saved for it.
    */
   void finishEvent(MotionEvent evt) {
      synchronized(this.events) {
         GestureEvent lastEvent = this.events.isEmpty()?null:this.events.get(this.events.size() - 1);
         if(lastEvent != null && lastEvent.getType() == GestureType.TAP && lastEvent.getViewDepth() == evt.hashCode()) {
            lastEvent.setFlagged(false);
         }
      }
   }

   @Override
   public void onMotionSample(float center, short[] keys, MotionEvent evt) {
      // Float samples are always recorded as PINCH.
      this.recordEventWithKeys(GestureType.PINCH, evt, keys);
   }

   @Override
   public void onMotionSample(int center, short[] keys, MotionEvent evt) {
      // The sign picks the direction. Zero counts as SCROLL_FORWARD.
      this.recordEventWithKeys(center >= 0?GestureType.SCROLL_FORWARD:GestureType.SCROLL_BACKWARD, evt, keys);
   }

   @Override
   public void onMotionEvent(MotionEvent evt) {
      // Every call through this callback is recorded as DOUBLE_TAP.
      this.recordSimpleEvent(GestureType.DOUBLE_TAP, evt);
   }

   /**
    * Runs only while remote logging is on. The platform detector is built lazily on the first call
    * using the application context.
    */
   void recordEvent(MotionEvent event, View view) throws Exception {
       if (Analytics.getInstance().isRemoteLogging()) {

           this.viewRef = new WeakReference<>(view);

           if(this.gestureDetector == null) {
               this.gestureDetector = new GestureDetector(AppContext.getContext(), this);
           }

           // Each event reaches the two-finger detector, the platform detector and the tap
           // detector, in that order.
           this.scrollDetector.onTouchEvent(event);
           this.gestureDetector.onTouchEvent(event);
           this.touchDetector.onTouch(event);
           // On ACTION_UP (1), TouchTracker gets the clickable ancestor of the view under the
           // finger.
           if(event.getActionMasked() == 1) {
               View flaggedView = ViewUtil.findClickableAncestor(ViewUtil.findViewAtEvent(event, view));
               TouchTracker.getInstance().onTouchReleased(flaggedView);
           }
       }
   }

    /**
     * Returns true only when the root has a watcher with a resolved callback, and the first
     * AbsListView in the window exists but cannot scroll.
     */
    private boolean isInScrollableList(View child) throws Exception {
        View rootView = child.getRootView();
        WindowWatcher root = ViewHierarchyMonitor.getInstance().findRootForView(rootView);
        if(root != null && root.hasResolvedCallback()) {
            AbsListView list = ViewUtil.firstOrNull(ViewUtil.findAllOfClass(rootView, AbsListView.class));
            if(list != null && !ViewUtil.canScroll(list)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs only with the cache enabled. The clickable ancestor's bounds are used by default. A
     * TabWidget ancestor gives way to its child that contains the touched view. A non-control
     * ancestor gives way to the nearest scroll container, then to the upward clickable parent,
     * then to the touched view itself. In the list case with an AbsListView ancestor, the list
     * child containing the view is used. The chosen view's screen rectangle is rotated and stored.
     */
    private void updateBounds(GestureEvent event, View child, View clickableParent, View scrollableClickableParent) {
        if (!Analytics.getInstance().isCacheEnabled()) {
            return;
        }

        try {
            boolean inScrollableList = this.isInScrollableList(child);
            View boundsParent = clickableParent;
            if (!ViewUtil.isTextEntry(clickableParent) && !inScrollableList) {
                if (clickableParent instanceof TabWidget) {
                    boundsParent = ViewUtil.findChildContaining((ViewGroup)clickableParent, child);
                } else if (!ViewUtil.matchesGroup(ClassGroup.CONTROLS, clickableParent)) {
                    boundsParent = ViewUtil.findScrollContainer(child);
                    if (boundsParent == null) {
                        boundsParent = scrollableClickableParent != null ? scrollableClickableParent : child;
                    }
                }
            } else if (inScrollableList && clickableParent instanceof AbsListView) {
                boundsParent = ViewUtil.findChildContaining((ViewGroup)clickableParent, child);
            }

            event.setBounds(ViewUtil.rotateRect(ViewUtil.getScreenBounds(boundsParent)));
            Logger.logFormatted(1, FrameBufferQueue.decodeString(""), ViewUtil.describeView(boundsParent));
        } catch (Exception exc) {
            // Any failure while resolving bounds leaves the event with no bounds.
            event.setBounds((Rect)null);
        }
    }

}
