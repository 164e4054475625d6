package com.jallaza.testing;

import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Host stand-in for the JS side of the bridge (React Native's native CatalystInstance cannot load
 * on the JVM). attachTo(context) gives a ReactContext a CatalystInstance made with
 * java.lang.reflect.Proxy, so hasActiveCatalystInstance() is true and getJSModule(X.class) returns
 * a proxy of X that records every call (emit, receiveEvent...). attachTo(context, packages) also
 * creates the packages' native modules and view managers, as the bridge's module registry does,
 * and answers getNativeModule(...) with them.
 */
public final class JsRecorder {

  /** One call made on a JavaScriptModule. */
  public static final class Call {
    public final Class<?> module;
    public final String method;
    public final List<Object> args;

    Call(Class<?> module, String method, Object[] args) {
      this.module = module;
      this.method = method;
      this.args = args == null ? Collections.emptyList() : Arrays.asList(args);
    }

    @Override
    public String toString() {
      return module.getSimpleName() + "." + method + args;
    }
  }

  public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
  public final List<NativeModule> modules = new ArrayList<>();
  public final List<ViewManager> viewManagers = new ArrayList<>();
  private final Map<String, TurboReactPackage> lazyPackages = new HashMap<>();
  private ReactApplicationContext moduleContext;
  private boolean destroyed;
  private static final Map<ReactContext, JsRecorder> ATTACHED = new WeakHashMap<>();

  public static JsRecorder attachTo(ReactContext context) {
    JsRecorder recorder = new JsRecorder();
    context.initializeWithInstance(recorder.catalystInstance());
    ATTACHED.put(context, recorder);
    return recorder;
  }

  /** Attaches a recorder whose module registry holds the modules of these packages. */
  public static JsRecorder attachTo(ReactApplicationContext context, List<ReactPackage> packages) {
    JsRecorder recorder = attachTo(context);
    recorder.moduleContext = context;
    for (ReactPackage p : packages) {
      if (p instanceof TurboReactPackage) {
        // Modules of a TurboReactPackage are made on first use, as in RN.
        TurboReactPackage turbo = (TurboReactPackage) p;
        for (String name : turbo.getReactModuleInfoProvider().getReactModuleInfos().keySet()) {
          recorder.lazyPackages.put(name, turbo);
        }
      } else {
        for (NativeModule module : p.createNativeModules(context)) {
          module.initialize();
          recorder.modules.add(module);
        }
      }
      recorder.viewManagers.addAll(p.createViewManagers(context));
    }
    return recorder;
  }

  /** The recorder attached to this context, or null. */
  public static JsRecorder of(ReactContext context) {
    return ATTACHED.get(context);
  }

  public NativeModule module(String name) {
    for (NativeModule m : modules) {
      if (m.getName().equals(name)) return m;
    }
    TurboReactPackage turbo = lazyPackages.remove(name);
    if (turbo == null) return null;
    NativeModule module = turbo.getModule(name, moduleContext);
    if (module != null) {
      module.initialize();
      modules.add(module);
    }
    return module;
  }

  private NativeModule module(Class<?> type) {
    for (NativeModule m : modules) {
      if (type.isInstance(m)) return m;
    }
    ReactModule annotation = type.getAnnotation(ReactModule.class);
    return annotation == null ? null : module(annotation.name());
  }

  public List<Call> callsTo(Class<? extends JavaScriptModule> module, String method) {
    List<Call> out = new ArrayList<>();
    synchronized (calls) {
      for (Call c : calls) {
        if (c.module == module && c.method.equals(method)) out.add(c);
      }
    }
    return out;
  }

  public CatalystInstance catalystInstance() {
    MessageQueueThread thread = proxy(MessageQueueThread.class, (p, m, a) -> {
      switch (m.getName()) {
        // The work runs at once on the calling thread, so it has finished before runOnQueue
        // returns; React Native's MessageQueueThread instead posts it to its own looper thread.
        case "runOnQueue":
          ((Runnable) a[0]).run();
          return true;
        // The callable runs at once on the caller, and the returned future is already done.
        case "callOnQueue":
          FutureTask<Object> task = new FutureTask<>((Callable<Object>) a[0]);
          task.run();
          return task;
        // This is always true, whatever the thread, so on-thread assertions never fail here; React
        // Native's queue compares the caller with its own thread.
        case "isOnThread":
          return true;
        default:
          return defaultValue(m);
      }
    });
    ReactQueueConfiguration queues = proxy(ReactQueueConfiguration.class,
        (p, m, a) -> m.getName().endsWith("QueueThread") ? thread : defaultValue(m));
    return proxy(CatalystInstance.class, (p, m, a) -> {
      switch (m.getName()) {
        case "getReactQueueConfiguration":
          return queues;
        case "getJSModule":
          return jsModule((Class<?>) a[0]);
        case "getNativeModule":
          return a[0] instanceof String ? module((String) a[0]) : module((Class<?>) a[0]);
        case "hasNativeModule":
          return module((Class<?>) a[0]) != null;
        case "getNativeModules":
          return new ArrayList<>(modules);
        case "isDestroyed":
          return destroyed;
        case "destroy":
          destroyed = true;
          return null;
        // Every other CatalystInstance method, such as callFunction, does nothing and returns
        // false, zero or null (see defaultValue), so no call reaches a JS engine.
        default:
          return defaultValue(m);
      }
    });
  }

  private Object jsModule(Class<?> module) {
    return proxy(module, (p, m, a) -> {
      if (m.getDeclaringClass() == Object.class) return objectMethod(p, m, a);
      calls.add(new Call(module, m.getName(), a));
      return null;
    });
  }

  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, InvocationHandler handler) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (p, m, a) -> m.getDeclaringClass() == Object.class ? objectMethod(p, m, a) : handler.invoke(p, m, a));
  }

  private static Object objectMethod(Object p, Method m, Object[] a) {
    switch (m.getName()) {
      case "equals": return p == a[0];
      case "hashCode": return System.identityHashCode(p);
      default: return "JsRecorderProxy";
    }
  }

  private static Object defaultValue(Method m) {
    Class<?> t = m.getReturnType();
    if (t == boolean.class) return false;
    if (t == int.class) return 0;
    if (t == long.class) return 0L;
    if (t == float.class) return 0f;
    if (t == double.class) return 0d;
    return null;
  }
}
