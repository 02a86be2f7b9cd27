/*
 * Provides an HttpClientX through clientSupplier, configured with the shared OkHttp client,
 * main-thread callbacks and JSON handling. TriviaRequestBuilder turns an annotated interface
 * method's @Param arguments into a JSON POST body or a GET query string, resolves the annotation's
 * path through ServiceInfoManager, and appends AtomManager's query to the URL.
 * TriviaResponseParser maps the body string to the requested type with Jsons.
 */
package com.pelvonia.amino.network.v2;

import android.os.Handler;
import android.os.Looper;

import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.guava.Suppliers;
import com.quavatro.cyvozo.json.Jsons;
import com.pelvonia.amino.network.atom.AtomManager;
import com.pelvonia.amino.network.http.OkHttpClientManager;
import com.pelvonia.amino.network.v2.core.Get;
import com.pelvonia.amino.network.v2.core.HttpClientX;
import com.pelvonia.amino.network.v2.core.HttpUtils;
import com.pelvonia.amino.network.v2.core.Post;
import com.pelvonia.amino.network.v2.core.RequestBuilder;
import com.pelvonia.amino.network.v2.core.ResponseParser;
import com.pelvonia.amino.serviceinfo.ServiceInfoManager;

import java.lang.reflect.Method;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class TriviaHttpClients {
  private TriviaHttpClients() {
  }

  private static final Supplier<HttpClientX> clientSupplier = Suppliers.b(Suppliers.a(new Supplier<HttpClientX>() {
    @Override
    public HttpClientX get() {
      // The main-looper Handler makes every Callback run on the UI thread; false turns off the
      // method-shape checks in createProxy.
      return new HttpClientX(OkHttpClientManager.getClient(), false, new Handler(Looper.getMainLooper()),
          new TriviaRequestBuilder(), new TriviaResponseParser());
    }
  }));

  public static HttpClientX getClient() {
    return clientSupplier.get();
  }

  static class TriviaRequestBuilder implements RequestBuilder {

    @Override
    public Request buildPost(Post post, Method method, Object[] args) {
      Map<String, Object> map = HttpUtils.bindParams(HttpUtils.getParams(method), args);
      // Only @Param-named arguments enter the map: a call (Class, @Param("id") 7, Callback) gives
      // {id=7}, which Jsons serializes as the POST body.
      String paramV3 = Jsons.toJson(map);

      String url = ServiceInfoManager.getInstance().getUrl(post.path());

      // AtomManager's query is concatenated straight after the resolved URL, with no separator
      // added here.
      return new Request.Builder()
          .url(url + AtomManager.getInstance().getAtomQuery())
          .post(RequestBody.create(HttpClientX.JSON,  paramV3))
          .build();
    }

    @Override
    public Request buildGet(Get get, Method method, Object[] args) {
      Map<String, Object> map = HttpUtils.bindParams(HttpUtils.getParams(method), args);

      // With {id=7} and a path resolving to base/x, this gives base/x?id=7, and the atom query is
      // then appended after it.
      String url = HttpUtils.appendQuery(ServiceInfoManager.getInstance().getUrl(get.path()), map);
      return new Request.Builder()
          .url(url + AtomManager.getInstance().getAtomQuery())
          .get()
          .build();
    }
  }

  static class TriviaResponseParser implements ResponseParser {


    @Override
    public Object parse(Class<?> type, String string) {
      return Jsons.fromJson(string, type);
    }
  }


}
