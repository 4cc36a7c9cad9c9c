/*
 * Builds a crash report that holds a stack snapshot of every live thread plus an optional
 * throwable and message, and serializes it to JSON. Both constructors run capture, which stores
 * the report fields and builds one ThreadInfo per thread. The thread running capture has its stack
 * trimmed of the report's own crash-handling frames and, for throwable reports, is flagged as
 * crashed. toJson nests the throwable's cause chain and has each ThreadInfo format its frames back
 * through elementToJson, so every frame shares one layout.
 */
package com.appsee;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ob.appsee.ObTester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CrashReport implements JsonSerializable {

	private String reportName;
	private Throwable throwable;
	private String message;
	private List<ThreadInfo> threads;
	private boolean fatal;

	public void setThrowable(Throwable value) {
		throwable = value;
	}

	/**
	 * Recurses through getCause, so each cause is nested inside the object of the throwable it
	 * caused.
	 */
	private JSONObject throwableToJson(Throwable throwable) throws JSONException {
		JSONObject res = new JSONObject();

		JSONArray stack = new JSONArray();
		for (StackTraceElement element : throwable.getStackTrace()) {
			stack.put(elementToJson(element));
		}

		res.put(ElapsedTimer.decodeText(""), stack);
		res.put(TimedRect.xorDecode(""), throwable.getMessage());
		res.put(ElapsedTimer.decodeText(""), throwable.getClass().getName());
		Throwable cause = throwable.getCause();
		if (cause != null) {
			res.put(TimedRect.xorDecode(""), throwableToJson(cause));
		}

		return res;
	}

	/**
	 * captureErrors decides whether the current thread is flagged as crashed; fullReportNeeded
	 * becomes the fatal flag.
	 */
	private void capture(String reportName, String message, Throwable throwable, boolean captureErrors, boolean fullReportNeeded) {

		this.reportName = reportName;
		this.message = message;
		this.throwable = throwable;
		this.threads = new ArrayList<>();
		this.fatal = fullReportNeeded;

		Map<Thread, StackTraceElement[]> allTraces = Thread.getAllStackTraces();

		// Makes sure the main looper's thread is part of the snapshot; any failure here is only
		// logged, so the other threads are still captured.
		try {
			Thread mainThread = Looper.getMainLooper().getThread();
			if (!allTraces.containsKey(mainThread)) {
				allTraces.put(mainThread, mainThread.getStackTrace());
			}
		} catch (Throwable ex) {
			AppLog.logError(ex, TimedRect.xorDecode(""));
		}

		for (Thread thread : allTraces.keySet()) {
			// Only the thread running capture is trimmed and can be flagged crashed.
			boolean threadThrown = thread.equals(Thread.currentThread());
			StackTraceElement[] stackTrace = allTraces.get(thread);
			if (threadThrown)
				stackTrace = trimStackTrace(stackTrace);

			threads.add(new ThreadInfo(this, thread.getId(), thread.getName(), captureErrors && threadThrown, stackTrace));
		}
	}

	// Keeps only the frames above the innermost frame of the SDK's own crash-handling classes
	private StackTraceElement[] trimStackTrace(StackTraceElement[] sourceStackTrace) {
		// Walks from the outermost frame inward and collects frames until the first EventBus or
		// CallerInfo frame, so only the callers of the outermost such frame remain; with no such
		// frame the whole stack is kept. Example: [CallerInfo.a, EventBus.b, app.run, main] gives
		// [app.run, main].
		if (sourceStackTrace != null) {
			List<StackTraceElement> rearrangedStackTrace = new ArrayList<>();

			for (int i = sourceStackTrace.length - 1; i >= 0; --i)
				if ((!sourceStackTrace[i].getClassName().equals(EventBus.class.getName())) && ((!sourceStackTrace[i].getClassName().equals(CallerInfo.class.getName()))))
					rearrangedStackTrace.add(sourceStackTrace[i]);
				else
					break;

			// Frames were gathered outermost first, so reversing restores the usual
			// innermost-first order.
			Collections.reverse(rearrangedStackTrace);
			sourceStackTrace = rearrangedStackTrace.toArray(new StackTraceElement[rearrangedStackTrace.size()]);
		}
		return sourceStackTrace;
	}

	/**
	 * Report with no throwable or message: the name is a fixed prefix followed by the code, and no
	 * thread is flagged crashed.
	 */
	public CrashReport(int reportCode, boolean isFatal) {
		capture(new StringBuilder().insert(0, ElapsedTimer.decodeText("")).append(reportCode).toString(), null, null, false, isFatal);
	}

	public void setMessage(String value) {
		message = value;
	}

	/**
	 * Package-visible so ThreadInfo can reuse it. Native frames get class, method and a native
	 * flag only; other frames add the file name when it is non-empty, and the line number only
	 * when it is non-negative.
	 */
	JSONObject elementToJson(StackTraceElement element) throws JSONException {
		JSONObject elementInfo = new JSONObject();
		elementInfo.put(ElapsedTimer.decodeText(""), element.getClassName());
		elementInfo.put(TimedRect.xorDecode(""), element.getMethodName());
		if (element.isNativeMethod()) {
			elementInfo.put(ElapsedTimer.decodeText(""), true);
			return elementInfo;
		}
		if (!TextUtils2.isEmpty(element.getFileName())) {
			elementInfo.put(TimedRect.xorDecode(""), element.getFileName());
			if (element.getLineNumber() >= 0) {
				elementInfo.put(ElapsedTimer.decodeText(""), element.getLineNumber());
			}
		}
		return elementInfo;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(ElapsedTimer.decodeText(""), reportName);
		json.put(TimedRect.xorDecode(""), message);
		// With org.json, putting a null value removes the key, so a report without a throwable
		// simply omits it.
		json.put(ElapsedTimer.decodeText(""), throwable == null ? null : throwableToJson(throwable));
		json.put(TimedRect.xorDecode(""), ObTester.test());
		json.put(ElapsedTimer.decodeText(""), fatal);

		JSONArray threadsArray = new JSONArray();
		for (ThreadInfo thread : threads) {
			threadsArray.put(thread.toJson());
		}

		json.put(TimedRect.xorDecode(""), threadsArray);
		return json;
	}

	public void setReportName(String value) {
		reportName = value;
	}

	public String getReportName() {
		return reportName;
	}

	public boolean isFatal() {
		return fatal;
	}

	public String getMessage() {
		return message;
	}

    /**
     * Named after the throwable's class, and fatal only when TaskRunner.isMainThread reports the
     * main thread.
     */
    public CrashReport(Throwable throwable) {
        capture(throwable.getClass().getName(), throwable.getMessage(), throwable, true, TaskRunner.isMainThread());
    }

	public Throwable getThrowable() {
		return throwable;
	}
}
