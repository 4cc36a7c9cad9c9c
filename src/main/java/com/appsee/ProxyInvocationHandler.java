/*
 * Forwards each call on a dynamic proxy to the wrapped target by method name and parameter types,
 * after first handing a ProxyCallNotifier with the call details to TaskRunner.runTask. An
 * InvocationTargetException from the reflective call is rethrown as the wrapper itself when the
 * remote send-analytics flag is set, and as its cause otherwise. Access, argument and
 * missing-method failures are only logged, and the call then falls back to a new instance of the
 * return type, or null for void methods.
 */
package com.appsee;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ProxyInvocationHandler implements InvocationHandler {
    final ConfigManager owner;
    final Object target;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        TaskRunner.runTask(new ProxyCallNotifier(this, method, args));
        try {
            return Reflect.invokeMethodWithTypes(this.target, method.getName(), method.getParameterTypes(), args);
        } catch (InvocationTargetException e) {
            if (RemoteConfig.getInstance().isSendAnalytics()) {
                throw e;
            }
            throw e.getCause();
        } catch (IllegalAccessException e) {
            AppLog.logError(e, MessageStrings.decode(""));
        } catch (IllegalArgumentException e) {
            AppLog.logError(e, AppLog.decodeMessage(""));
        } catch (NoSuchMethodException e) {
            AppLog.logError(e, MessageStrings.decode(""));
        }
        // Fall back to a default instance of the return type when the call failed
        if (method.getReturnType() != void.class) {
            return method.getReturnType().newInstance();
        }
        return null;
    }

    ProxyInvocationHandler(ConfigManager supervisor, Object target) {
        this.owner = supervisor;
        this.target = target;
    }
}
