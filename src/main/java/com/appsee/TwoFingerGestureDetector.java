/*
 * Watches a MotionEvent stream for a two-finger gesture and reports its rotation and pinch to a
 * listener when the last finger lifts. The first finger's id is kept on down. The second finger's
 * id is kept on the next pointer-down, and both positions are saved in the prev fields. When
 * either of those fingers lifts, their recorder slot ids and current positions are saved in the
 * start fields and the gesture becomes active. Moves are ignored, so only these two moments are
 * compared.
 */
package com.appsee;

import android.view.MotionEvent;

class TwoFingerGestureDetector {
	
	private float prevY2;
	private float prevY1;
	private float prevX2;
	private float prevX1;
	private float startX1;
	private float startX2;
	private float startY1;
	private float startY2;
	private boolean gestureActive;
	
	private MotionSampleListener listener;
	private short[] pointerValues;
	
	private int pointerIdB;
	private int pointerIdA;
	private static final int NO_POINTER = -1;

	void onTouchEvent(MotionEvent ev) {

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new first finger clears any gesture that was never reported.
			this.gestureActive = false;
			this.pointerIdA = ev.getPointerId(ev.getActionIndex());

			break;

		case MotionEvent.ACTION_UP:
			if (this.gestureActive) {

				// The prev values were taken at the second finger's down and the start values at
				// the first tracked lift. Both results therefore measure change between those two
				// moments.
				float deltaX2 = this.prevX2;
				float deltaY2 = this.prevY2;
				float deltaX1 = this.prevX1;
				float deltaY1 = this.prevY1;
				float deltaAngle = this.computeRotation(
						deltaX2, deltaY2, 
							deltaX1, deltaY1, 
								this.startX2, this.startY2, 
									this.startX1, this.startY1);

				int deltaDistance = this.distance(
						deltaX1, deltaY1, 
							deltaX2, deltaY2);
				// This is the distance at the lift minus the distance at the down, passed through
				// AppInfo.normalize. Example: fingers 100 apart at down and 200 apart at lift give
				// 100 before normalizing.
				int distanceDelta = (int) AppInfo.normalize(
						distance(this.startX1, this.startY1,
								this.startX2, this.startY2) 
									- deltaDistance);

				if (this.listener != null) {
					// The two thresholds are checked separately, so one gesture can call the
					// listener twice: first with the angle, then with the distance. Both calls get
					// the same slot ids and event.
					if (Math.abs(deltaAngle) > 30) {
						this.listener.onMotionSample(
								deltaAngle, 
									pointerValues, 
										ev);
					}

					if (Math.abs(distanceDelta) > 40) {
						this.listener.onMotionSample(
								distanceDelta, 
									pointerValues, 
										ev);
					}
				}
			}
			// Clears the first id so a pointer-down without a new down is ignored.
			this.pointerIdA = NO_POINTER;
			break;

		case MotionEvent.ACTION_POINTER_DOWN: 
			// Only a second finger after a tracked first one is taken; more fingers are ignored
			// while a second is tracked.
			if ((this.pointerIdB != NO_POINTER) 
					|| (this.pointerIdA == NO_POINTER)) {
				break;
			}

			this.pointerIdB = ev.getPointerId(ev.getActionIndex());

			this.prevX1 = ev.getX(ev.findPointerIndex(this.pointerIdA));
			this.prevY1 = ev.getY(ev.findPointerIndex(this.pointerIdA));

			this.prevX2 = ev.getX(ev.findPointerIndex(this.pointerIdB));
			this.prevY2 = ev.getY(ev.findPointerIndex(this.pointerIdB));
			break;

		case MotionEvent.ACTION_POINTER_UP: 
			int upId = ev.getPointerId(ev.getActionIndex());

			// Either tracked finger lifting ends tracking. A pointer-up event still carries the
			// lifting pointer, so both positions can be read from it.
			if (upId == this.pointerIdA || upId == this.pointerIdB) {
				
				this.pointerValues = new short[] {
					TouchEventRecorder.getInstance().getPointerSlot(this.pointerIdA),
					TouchEventRecorder.getInstance().getPointerSlot(this.pointerIdB)};
				
				this.gestureActive = true;
				this.startX1 = ev.getX(ev.findPointerIndex(this.pointerIdA));
				this.startY1 = ev.getY(ev.findPointerIndex(this.pointerIdA));
				this.startX2 = ev.getX(ev.findPointerIndex(this.pointerIdB));
				this.startY2 = ev.getY(ev.findPointerIndex(this.pointerIdB));
				// With both ids cleared, later pointer-ups before the final up change nothing.
				this.pointerIdA = this.pointerIdB = NO_POINTER;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			break;
		}
	}

	/**
	 * Gives the direction of the first pair's line minus that of the second pair's, in degrees.
	 * Example: the line is horizontal at the down (0°) and vertical at the lift (90°), so the
	 * result is 0 − 90 = −90, which exceeds the 30° threshold.
	 */
	private float computeRotation(
			float x1, float y1, float x2, float y2, 
			float ax1, float ay1, float ax2, float ay2) {

		// Rotation of current line - rotation of first line
		float rotation = (float) Math.toDegrees(
				(float) Math.atan2(y1 - y2, x1 - x2) 
				- (float) Math.atan2(ay1 - ay2, ax1 - ax2));

		// The raw difference lies between −360 and 360. Wrapping brings it into −180 to 180; for
		// example, 270 becomes −90.
		rotation %= 360.0f;

		if (rotation < -180.f) {
			rotation += 360.0f;
		} 
		else if (rotation > 180.0f) {
			rotation -= 360.0f;
		}
		return rotation;
	}

	TwoFingerGestureDetector(MotionSampleListener listener) {
		this.listener = listener;

		this.pointerIdA = NO_POINTER;
		this.pointerIdB = NO_POINTER;
	}

	/**
	 * Euclidean distance truncated to an int; points 3 and 4 apart on each axis give 5.
	 */
	private int distance(float startX, float startY, float endX, float endY) {
		float deltaX = startX - endX;
		float deltaY = startY - endY;
		return (int) Math.sqrt((double) (deltaX * deltaX + deltaY * deltaY));
	}
	
	// Decodes an obfuscated string by XOR-ing alternate characters, from the end, with two keys.
	public static String unscramble(String s) {
		int length = s.length();
		char[] chars = new char[length];
		int index = length - 1;
		while (index >= 0) {
			char last = s.charAt(index);
			int previous = index - 1;
			chars[index] = (char) (last ^ 0x56);
			if (previous < 0) {
				break;
			}
			index = previous - 1;
			chars[previous] = (char) (s.charAt(previous) ^ 0x6a);
		}
		return new String(chars);
	}

}
