/*
 * With a true flag, records the calling stack frame's class and method in shared static fields.
 * Otherwise it logs around posting a CrashReport, built from the other two arguments, to the
 * EventBus.
 */
package com.appsee;

class CallerInfo {
    public static String methodName;
    public static String className;
    
    public static void reportCaller(final boolean b, final int n, final boolean b2) throws Exception {
        if (b) {
            final StackTraceElement threadCallerElement = Reflect.getThreadCallerElement();
            if (threadCallerElement == null) {
                throw new Exception(TimedRect.xorDecode(""));
            }
            // Dots become slashes, so com.example.Foo is stored as com/example/Foo.
            CallerInfo.className = threadCallerElement.getClassName().replace('.', '/');
            CallerInfo.methodName = threadCallerElement.getMethodName();
        }
        else {
            AppseeLog.logMessage(1, FileCache.decodeString(""));
            EventBus.post(new CrashReport(n, b2));
            AppseeLog.logMessage(1, TimedRect.xorDecode(""));
        }
    }
}
