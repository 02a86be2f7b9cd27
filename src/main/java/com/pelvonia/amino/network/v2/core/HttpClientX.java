/*
 * Turns an interface whose methods carry @Get or @Post into a java.lang.reflect.Proxy that sends
 * each call as an asynchronous OkHttp request. createProxy can first validate method shape, then
 * builds one MethodInvoker per annotated method and caches the proxy per interface. A call's first
 * argument is the Class to parse into and its last is the Callback. The RequestBuilder makes the
 * Request and the ResponseParser converts the body string. Success and failure are both posted to
 * the handler, so callbacks run on its thread.
 */
package com.pelvonia.amino.network.v2.core;

import android.os.Handler;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public class HttpClientX {
  public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

  /**
   * Proxy cache keyed by interface, read and written only inside synchronized(this).
   */
  private final Map<Class<?>, Object> proxies = new HashMap<>();

  private final OkHttpClient httpClient;
  /**
   * When true, createProxy checks each interface method's shape before building invokers.
   */
  private final boolean validate;
  /**
   * Every Callback invocation is posted here rather than run on OkHttp's thread.
   */
  private final Handler handler;

  private final RequestBuilder requestBuilder;
  private final ResponseParser responseParser;

  public HttpClientX(OkHttpClient httpClient,
      boolean validate,
      Handler handler,
      RequestBuilder requestBuilder,
      ResponseParser responseParser) {

    this.httpClient = httpClient;
    this.validate = validate;
    this.handler = handler;
    this.requestBuilder = requestBuilder;
    this.responseParser = responseParser;
  }

  public <T> T createProxy(Class<T> pClass) {
    // A cache hit returns the same proxy instance for repeat calls with the same interface.
    synchronized (this) {
      Object o = proxies.get(pClass);
      if (o != null) {
        return (T) o;
      }
    }

    checkInterface(pClass);

    // Filled once below, then only read by the invocation handler.
    final Map<Method, MethodInvoker> invokers = new HashMap<>();

    // For an interface, getMethods includes public methods of superinterfaces; a method with
    // neither annotation gets no invoker.
    for (Method method : pClass.getMethods()) {
      if (validate) {
        checkAnnotations(method);
        checkReturnType(method);
        checkParamCount(method);
        checkCallbackParam(method);
        checkFirstParam(method);
        checkParamAnnotations(method);
      }

      // @Post is checked first, so when validation is off a method carrying both annotations is
      // sent as a POST.
      Post post = method.getAnnotation(Post.class);
      if (post != null) {
        MethodInvoker methodInvoker = buildPostInvoker(post, method);
        invokers.put(method, methodInvoker);
        continue;
      }

      Get get = method.getAnnotation(Get.class);
      if (get != null) {
        MethodInvoker methodInvoker = buildGetInvoker(get, method);
        invokers.put(method, methodInvoker);
      }
    }

    T proxy = (T) Proxy.newProxyInstance(pClass.getClassLoader(), new Class[]{pClass}, new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) {
        // Object methods are answered by identity without any request: equals compares references,
        // hashCode is the identity hash, and toString is the class name plus the hex identity
        // hash.
        if (method.getDeclaringClass() == Object.class) {
          if ("equals".equals(method.getName())) {
            return proxy == args[0];
          }
          if ("hashCode".equals(method.getName())) {
            return System.identityHashCode(proxy);
          }
          return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
        }
        MethodInvoker methodInvoker = invokers.get(method);
        methodInvoker.invoke2(args);
        // The proxy always returns null; the result arrives only through the Callback.
        return null;
      }
    });

    synchronized (this) {
      proxies.put(pClass, proxy);
    }

    return proxy;
  }

  private MethodInvoker buildGetInvoker(final Get get, final Method method) {
    return new MethodInvoker() {
      @Override
      void invoke2(Object[] args) {
        Request request = requestBuilder.buildGet(get, method, args);

        // Callback comes from the last argument and the target type from the first, the shape that
        // checkParamCount, checkCallbackParam and checkFirstParam require.
        final Callback callback = extractCallback(args);
        final Class type = extractType(args);

        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
          @Override
          public void onFailure(final Call call, final IOException e) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                callback.onFailure(call, e);
              }
            });
          }

          @Override
          public void onResponse(final Call call, final Response response) {
            try {
              // string() reads the whole body; a read or parse exception is caught and delivered
              // to onFailure instead of onResponse.
              String string = response.body().string();
              final Object o = responseParser.parse(type, string);

              handler.post(new Runnable() {
                @Override
                public void run() {
                  callback.onResponse(call, response, o);
                }
              });
            } catch (final Exception e) {
              e.printStackTrace();

              handler.post(new Runnable() {
                @Override
                public void run() {
                  callback.onFailure(call, e);
                }
              });

            }
          }
        });
      }
    };
  }

  private static Callback extractCallback(Object[] args) {
    // Expects at least one argument, with a Callback in the last position.
    return (Callback) args[args.length - 1];
  }

  private static Class<?> extractType(Object[] args) {
    // The first argument is the class the body is parsed into.
    return (Class) args[0];
  }

  /**
   * Same flow as buildGetInvoker, except the request comes from buildPost.
   */
  private MethodInvoker buildPostInvoker(final Post post, final Method method) {
    return new MethodInvoker() {

      @Override
      void invoke2(Object[] args) {
        Request request = requestBuilder.buildPost(post, method, args);
        final Callback callback = extractCallback(args);
        final Class type = extractType(args);

        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
          @Override
          public void onFailure(final Call call, final IOException e) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                callback.onFailure(call, e);
              }
            });
          }

          @Override
          public void onResponse(final Call call, final Response response) {
            try {
              String string = response.body().string();
              final Object o = responseParser.parse(type, string);

              handler.post(new Runnable() {
                @Override
                public void run() {
                  callback.onResponse(call, response, o);
                }
              });
            } catch (final Exception e) {
              e.printStackTrace();

              handler.post(new Runnable() {
                @Override
                public void run() {
                  callback.onFailure(call, e);
                }
              });

            }
          }
        });
      }
    };
  }

  private void checkAnnotations(Method method) {
    boolean post = method.getAnnotation(Post.class) != null;
    boolean get = method.getAnnotation(Get.class) != null;

    if (!post && !get) {
      throw new RuntimeException("没有 @Get 或者 @Post 注解");
    }
    if (post && get) {
      throw new RuntimeException("@Get 和 @Post 注解应该有且只有一个");
    }
  }

  private void checkCallbackParam(Method method) {
    Class<?>[] types = method.getParameterTypes();

    if (!(types[types.length - 1].isAssignableFrom(Callback.class))) {
      throw new RuntimeException("最后一个参数类型应该为 Callback 类型");
    }
  }

  /**
   * Needs at least the parse type and the callback: (Class, Callback) passes, (Callback) throws.
   */
  private void checkParamCount(Method method) {
    Class<?>[] types = method.getParameterTypes();
    if (types.length < 2) {
      throw new RuntimeException("应该至少有2个参数：要解析的bean type，和 callback");
    }
  }

  private void checkReturnType(Method method) {
    Class<?> returnType = method.getReturnType();

    // Accepts both primitive void and boxed Void.
    boolean isVoid = returnType.isAssignableFrom(void.class);
    boolean isSmallVoid = returnType.isAssignableFrom(Void.class);

    if (!isVoid && !isSmallVoid) {
      throw new RuntimeException("返回值类型应该为void 或者 Void");
    }
  }

  private void checkInterface(Class<?> pClass) {
    if (!pClass.isInterface()) {
      throw new RuntimeException("只能对 interface 进行动态代理");
    }
  }

  private void checkFirstParam(Method method) {
    Class<?>[] types = method.getParameterTypes();
    if (!types[0].isAssignableFrom(Class.class)) {
      throw new RuntimeException("第一个参数应该是要解析的bean的 class 或者 type");
    }
  }

  private void checkParamAnnotations(Method method) {
    Annotation[][] parameterAnnotations = method.getParameterAnnotations();
    // With exactly two parameters there are no middle parameters to check.
    if (parameterAnnotations.length == 2) {
      return;
    }

    // Each parameter between the first and last must carry @Param: for (Class, @Param String, int,
    // Callback), index 2 lacks it and throws.
    for (int i = 1; i < parameterAnnotations.length - 1; i++) {
      Annotation[] annotations = parameterAnnotations[i];

      if (!hasParamAnnotation(annotations)) {
        throw new RuntimeException("impossible");
      }
    }
  }

  private static boolean hasParamAnnotation(Annotation[] annotations) {
    for (Annotation annotation : annotations) {
      if (annotation instanceof Param) {
        return true;
      }
    }
    return false;
  }

  /**
   * One per annotated interface method; it holds that method's annotation and Method, so invoke2
   * needs only the call's arguments.
   */
  private abstract static class MethodInvoker {
    abstract void invoke2(Object[] args);
  }
}
