/*
 * Static helpers for threads, listeners and the uploader service. One helper runs a task on the
 * main thread and waits for it; another runs tasks on single-thread executors, one per tag. A
 * listener registry guarded by lock supports synchronous or asynchronous dispatch.
 * startUploaderService launches the background uploader, binding to it on API 26 and above and
 * starting it below that. Every path catches exceptions and logs them instead of rethrowing.
 */
package com.appsee;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TaskRunner {
	final static String intentExtraKey = "";
	final static String emptyTag = "";
	/**
	 * Created on the first addListener; reads and writes are guarded by lock.
	 */
	private static List<AppseeListener> listeners;
    /**
     * One single-thread executor per tag, created on first use and kept, so tasks with the same
     * tag run one at a time in submission order; the synchronized static method guards this map
     * with the class monitor, not lock.
     */
    private static HashMap<String, ExecutorService> executors = new HashMap<String, ExecutorService>();
	static final Object lock = new Object();

    public static boolean isMainThread() {
        return Thread.currentThread().equals(Looper.getMainLooper().getThread());
    }

    /**
     * On the main thread the task runs directly, since waiting there for a posted task would block
     * the very thread that must run it. Otherwise the caller holds waiter's monitor from before
     * the post until wait releases it, and waiter is handed to the posted runnable. Any exception,
     * including an interrupt while waiting, is only logged.
     */
    public static void runOnMainThreadAndWait(final ThrowingTask task) {
        if (isMainThread()) {
            runTask(task);
        } else {
            try {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Object waiter = new Object();
                synchronized (waiter) {
                    mainHandler.post(new NotifyingRunnable(task, waiter));
                    waiter.wait();
                }
            } catch (Exception ex) {
                ErrorLogger.logError(ex, ErrorLogger.unscramble(emptyTag));
            }
        }
    }

    public static void addListener(AppseeListener listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayList<AppseeListener>();
            }
            // contains uses equals, so registering the same listener twice keeps a single entry.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

	public static synchronized void submitToExecutor(String taskTag, ThrowingTask task) {
		if (!executors.containsKey(taskTag)) {
			executors.put(taskTag, Executors.newSingleThreadExecutor());
		}
		executors.get(taskTag).submit(new TaskRunnable(task, taskTag));
	}

	public static void startUploaderService(EventKind eventKind) {
		TaskRunner.startUploaderService(eventKind, null);
	}
	
	/**
	 * The event kind travels as its enum ordinal, so the receiving side must use the same enum
	 * order. Extras are added after the kind, so an extra with the same key replaces it. Start and
	 * resume kinds notify waiting sessions before the service is contacted.
	 */
	public static void startUploaderService(EventKind eventKind, Bundle extras) {
        Context context = AppContextHolder.getContext();
		Intent uploaderIntent = new Intent(context, AppseeBackgroundUploader.class);
		uploaderIntent.putExtra(intentExtraKey, eventKind.ordinal());
		if (extras != null) {
			uploaderIntent.putExtras(extras);
		}
		if (eventKind == EventKind.START_UPLOAD || eventKind == EventKind.RESUME_UPLOAD) {
            SessionManager2.getInstance().notifyWaiters();
        }
		try {
            // On API 26 and above the service is bound with auto-create and not-foreground flags,
            // and UploaderConnection hands it the intent once connected; on older versions
            // startService delivers the intent directly.
            if (Build.VERSION.SDK_INT >= 26) {
                context.bindService(uploaderIntent, new UploaderConnection(uploaderIntent), Context.BIND_AUTO_CREATE | Context.BIND_NOT_FOREGROUND);
            } else {
                context.startService(uploaderIntent);
            }
			Logger.logFormatted(1, ErrorLogger.unscramble(emptyTag), eventKind.toString());
        } catch (IllegalStateException ex) {
            ErrorLogger.logError(ex, LogTagAlt.decode(emptyTag), eventKind.toString());
        } catch (Exception ex) {
            ErrorLogger.logError(ex, ErrorLogger.unscramble(emptyTag), eventKind.toString());
        }
	}

	/**
	 * Async dispatch goes to the executor for a fixed tag, so listeners run off the caller's
	 * thread and in submission order; sync dispatch runs on the caller's thread while lock is
	 * held. With no listeners registered nothing is scheduled.
	 */
	public static void notifyListeners(final AppseeListenerAction listenerAction, boolean isAsync) {
		synchronized (lock) {
			if (listeners != null && !listeners.isEmpty()) {
				if (isAsync) {
                    submitToExecutor(LogTagAlt.decode(emptyTag), new ThrowingTask() {
                        @Override
                        public void execute() throws Exception {
                            dispatchToListeners(listenerAction);
                        }
                    });
				} else {
					dispatchToListeners(listenerAction);
				}
			}
		}
	}

	private static void dispatchToListeners(AppseeListenerAction listenerAction) {
		if (listeners != null && !listeners.isEmpty()) {
			// Iterating a copy lets a listener add or remove listeners during dispatch without
			// disturbing the loop.
			final List<AppseeListener> copy = new ArrayList<AppseeListener>(listeners);
			for (AppseeListener listener : copy) {
				try {
					// A listener that throws is logged and the remaining listeners still receive
					// the action.
					listenerAction.dispatch(listener);
				} catch (Exception ex) {
					ErrorLogger.logError(ex, ErrorLogger.unscramble(emptyTag));
				}
			}
		}
	}

	public static void removeListener(AppseeListener listener) {
		synchronized (lock) {
			if (listeners != null) {
				listeners.remove(listener);
			}
		}
	}

    /**
     * Runs the task on the calling thread, logging any exception instead of propagating it.
     */
    public static void runTask(ThrowingTask task) {
        try {
            task.execute();
        } catch (Exception ex) {
            ErrorLogger.logError(ex, LogTagAlt.decode(emptyTag));
        }
    }
}
