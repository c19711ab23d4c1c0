/*
 * Fetches a Glide URL with OkHttp and hands the body stream to Glide. loadData copies the URL and
 * headers into a request, saves the callback and enqueues the call. OkHttp then calls onResponse
 * or onFailure on its own thread, and each reports to the saved callback. cleanup closes the
 * stream and body, and cancel stops a call in flight.
 */
package okhttp;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements DataFetcher<InputStream>, Callback {
  private static final String TAG = "OkHttpFetcher";
  private final Call.Factory callFactory;
  private final GlideUrl glideUrl;
  private InputStream stream;
  private ResponseBody response;
  /**
   * Volatile because cancel may run on a different thread from the one that set the field in
   * loadData.
   */
  private volatile Call call;
  private DataFetcher.DataCallback<? super InputStream> callback;

  public OkHttpFetcher(Call.Factory client, GlideUrl url) {
    this.callFactory = client;
    this.glideUrl = url;
  }

  @Override
  @NonNull
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  public void cleanup() {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {

    }
    ResponseBody responseBody = response;
    if (responseBody != null) {
      responseBody.close();
    }

    callback = null;
  }

  @Override
  public void onResponse(@NonNull Call call, @NonNull Response response) {
    // The body is kept even for failed responses, so cleanup can close it.
    this.response = response.body();
    if (response.isSuccessful()) {
      long contentLength = Preconditions.checkNotNull(this.response).contentLength();
      // Wraps the body stream with the reported content length, which OkHttp gives as -1 when it
      // is unknown.
      stream = ContentLengthInputStream.obtain(this.response.byteStream(), contentLength);
      callback.onDataReady(stream);
    } else {
      // Responses outside the success range fail with an HttpException carrying the status message
      // and code, such as 404.
      callback.onLoadFailed(new HttpException(response.message(),
          response.code()));
    }

  }

  @Override
  public void cancel() {
    // Reads the field once, so a concurrent write cannot change it between the null check and the
    // cancel. Before loadData runs it is null and nothing happens.
    Call local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override
  @NonNull
  public DataSource getDataSource() {
    // REMOTE tells Glide the data came from the network, which affects its disk cache choices.
    return DataSource.REMOTE;
  }

  @Override
  public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
    Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
    // Every entry in the GlideUrl's header map is added to the request unchanged.
    for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
      String key = headerEntry.getKey();
      requestBuilder.addHeader(key, headerEntry.getValue());
    }
    Request request = requestBuilder.build();
    this.callback = callback;
    call = callFactory.newCall(request);
    call.enqueue(this);
  }

  @Override
  public void onFailure(@NonNull Call call, @NonNull IOException e) {
    // Logging happens only when debug is enabled for this tag, but the failure always reaches the
    // callback.
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, "OkHttp failed to obtain result", e);
    }

    callback.onLoadFailed(e);
  }
}
