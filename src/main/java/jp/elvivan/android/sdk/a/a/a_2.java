/*
 * An ApiClient that turns each call into a request object, runs it on a cached thread pool and
 * hands back a future that completes asynchronously. Requests whose keys match share one pending
 * future. submit looks the key up under the object lock, creates and registers a future only when
 * none is pending, and schedules a RequestTask just for that new future. The task first offers the
 * request to an optional interceptor, otherwise runs it through field a, and always removes its
 * key afterwards so the next identical call starts a fresh request.
 */
package jp.elvivan.android.sdk.a.a;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import jp.elvivan.android.sdk.a.a.a.o;
import jp.elvivan.android.sdk.api.ApiClient;
import jp.elvivan.android.sdk.api.ApiRequestFuture;
import jp.elvivan.android.sdk.api.ApiRequestFutureListener;
import jp.elvivan.android.sdk.api.ApiType;
import jp.elvivan.android.sdk.api.FutureStatus;
import jp.elvivan.android.sdk.model.AccessToken;
import jp.elvivan.android.sdk.model.GroupMembers;
import jp.elvivan.android.sdk.model.Groups;
import jp.elvivan.android.sdk.model.Otp;
import jp.elvivan.android.sdk.model.PostEventResult;
import jp.elvivan.android.sdk.model.Profile;
import jp.elvivan.android.sdk.model.Users;

public final class a_2
  implements ApiClient
{
  /**
   * Keyed by a_3.a; holds only futures whose task has not yet finished, and is read and written
   * only while synchronized on this.
   */
  private final Map<String, d<?>> pendingFutures = new HashMap<String, d<?>>();
  private final Executor executor = Executors.newCachedThreadPool();
  /**
   * RequestTask hands each request and its future to this object's a method.
   */
  final jp.elvivan.android.sdk.a.a.b a = new o();
  private e interceptor = null;

  // Requests with the same key share one pending future.
  private <RO> ApiRequestFuture<RO> submit(jp.elvivan.android.sdk.a.a.c request, ApiRequestFutureListener<RO> listener) {
    if (request == null) {
      throw new IllegalArgumentException("request is null.");
    }
    // Computed before locking; for some request types this consumes a counter value, giving a key
    // no other request can match.
    String key = a_2.a_3.a(request);
    boolean created = false;
    d future;
    synchronized (this) {
      try {
        future = this.pendingFutures.get(key);
      }
      catch (Exception ignored) {
        future = null;
      }
      // Only the first caller for a key creates the future; later callers with the same key get
      // that same future while it is pending and just add their listener.
      if (future == null) {
        future = new d();
        if ((this.interceptor != null) && (this.interceptor.a())) {
          future.addListener(new a_2.InterceptorListener(request, this.interceptor));
        }
        this.pendingFutures.put(key, future);
        created = true;
      }
    }
    // The task is scheduled outside the lock, so the pool is never entered while holding it; the
    // created flag gives exactly one task per new future.
    if (created) {
      this.executor.execute(new a_2.RequestTask(key, request, future));
    }
    if (listener != null) {
      future.addListener(listener);
    }
    return future;
  }

  public final e a() {
    return this.interceptor;
  }

  /**
   * Called by RequestTask when it finishes; synchronized to match the lookup in submit.
   */
  final void a(String key) {
    synchronized (this) {
      this.pendingFutures.remove(key);
    }
  }

  @Override
  public final ApiRequestFuture<AccessToken> getAccessToken(String token, String password, ApiRequestFutureListener<AccessToken> listener) {
    jp.elvivan.android.sdk.a.a.c request = new jp.elvivan.android.sdk.a.a.c(ApiType.GET_ACCESS_TOKEN);
    request.a(token);
    request.b(password);
    return submit(request, listener);
  }

  @Override
  public final ApiRequestFuture<Users> getFavoriteFriends(int start, int count, ApiRequestFutureListener<Users> listener) {
    jp.elvivan.android.sdk.a.a.c request = new jp.elvivan.android.sdk.a.a.c(ApiType.GET_FAVORITE_FRIENDS);
    request.a(start);
    request.b(count);
    return submit(request, listener);
  }

  @Override
  public final ApiRequestFuture<Users> getFriends(int start, int count, ApiRequestFutureListener<Users> listener) {
    jp.elvivan.android.sdk.a.a.c request = new jp.elvivan.android.sdk.a.a.c(ApiType.GET_FRIENDS);
    request.a(start);
    request.b(count);
    return submit(request, listener);
  }

  @Override
  public final ApiRequestFuture<Users> getFriends(String[] userIds, ApiRequestFutureListener<Users> listener) {
    jp.elvivan.android.sdk.a.a.c request = new jp.elvivan.android.sdk.a.a.c(ApiType.GET_PROFILES);
    request.a(userIds);
    return submit(request, listener);
  }

  @Override
  public final ApiRequestFuture<GroupMembers> getGroupMembers(String groupId, int start, int count, ApiRequestFutureListener<GroupMembers> listener)
  {
    // Paging values are clamped before the request is built: start below 1 becomes 1, and count is
    // kept within 1 to 500, so count 0 becomes 1 and count 800 becomes 500.
    if (start <= 0)
      start = 1;
    if (count <= 0)
      count = 1;
    if (count > 500)
      count = 500;
    jp.elvivan.android.sdk.a.a.c request = new jp.elvivan.android.sdk.a.a.c(ApiType.GET_GROUP_MEMBERS);
    request.c(groupId);
    request.a(start);
    request.b(count);
    return submit(request, listener);
  }

  @Override
  public final ApiRequestFuture<Groups> getGroups(int start, int count, ApiRequestFutureListener<Groups> listener)
  {
    // Same clamping as getGroupMembers.
    if (start <= 0)
      start = 1;
    if (count <= 0)
      count = 1;
    if (count > 500)
      count = 500;
    jp.elvivan.android.sdk.a.a.c request = new jp.elvivan.android.sdk.a.a.c(ApiType.GET_GROUPS);
    request.a(start);
    request.b(count);
    return submit(request, listener);
  }

  @Override
  public final ApiRequestFuture<Profile> getMyProfile(ApiRequestFutureListener<Profile> listener) {
    return submit(new jp.elvivan.android.sdk.a.a.c(ApiType.GET_MY_PROFILE), listener);
  }

  @Override
  public final ApiRequestFuture<Otp> getOtp(ApiRequestFutureListener<Otp> listener) {
    return submit(new jp.elvivan.android.sdk.a.a.c(ApiType.GET_OTP), listener);
  }

  @Override
  public final ApiRequestFuture<Users> getSameChannelFriend(int start, int count, ApiRequestFutureListener<Users> listener)
  {
    // Unlike the group calls, the friend paging calls pass start and count on unchanged.
    jp.elvivan.android.sdk.a.a.c request = new jp.elvivan.android.sdk.a.a.c(ApiType.GET_SAME_CHANNEL_FRIENDS);
    request.a(start);
    request.b(count);
    return submit(request, listener);
  }

  @Override
  public final ApiRequestFuture<String> logout(String token, ApiRequestFutureListener<String> listener) {
    jp.elvivan.android.sdk.a.a.c request = new jp.elvivan.android.sdk.a.a.c(ApiType.LOGOUT);
    request.f(token);
    return submit(request, listener);
  }

  @Override
  public final ApiRequestFuture<PostEventResult> postEvent(String[] targets, int channelId, String eventType, Map<String, Object> content, Map<String, Object> extra, ApiRequestFutureListener<PostEventResult> listener)
  {
    jp.elvivan.android.sdk.a.a.c request = new jp.elvivan.android.sdk.a.a.c(ApiType.POST_EVENT);
    request.a(targets);
    request.c(channelId);
    request.e(eventType);
    request.a(content);
    request.b(extra);
    return submit(request, listener);
  }

  @Override
  public final ApiRequestFuture<String> uploadProfileImage(String imagePath, ApiRequestFutureListener<String> listener) {
    jp.elvivan.android.sdk.a.a.c request = new jp.elvivan.android.sdk.a.a.c(ApiType.UPLOAD_PROFILE_IMAGE);
    request.d(imagePath);
    return submit(request, listener);
  }

  public static final class a_3
  {
    private static final AtomicInteger sequence = new AtomicInteger(0);

    // Builds the key under which identical requests are shared; other request types always get a unique key.
    public static final String a(jp.elvivan.android.sdk.a.a.c request) {
      if (request == null)
        return null;
      ApiType type = request.a;
      StringBuilder builder = new StringBuilder();
      builder.append(type.ordinal());
      // The key starts with the type's ordinal. For example, two getMyProfile calls share a key
      // made of the ordinal alone, so while the first is pending the second joins it.
      switch (type)
      {
      default:
        // Types not listed, such as GET_PROFILES and POST_EVENT, append the next counter value, so
        // each of these requests runs on its own.
        builder.append("_").append(sequence.getAndIncrement());
        break;
      // Paging types add request.c() and request.d(), so only requests agreeing on both values
      // share a future.
      case GET_FAVORITE_FRIENDS:
      case GET_FRIENDS:
      case GET_SAME_CHANNEL_FRIENDS:
      case GET_GROUPS:
      case GET_GROUP_MEMBERS:
        builder.append("_").append(request.c()).append("_").append(request.d());
        break;
      // These types add nothing, so at most one request of each is pending at a time.
      case GET_ACCESS_TOKEN:
      case GET_MY_PROFILE:
      case GET_OTP:
      case LOGOUT:
      case REFRESH_ACCESS_TOKEN:
        break;
      case UPLOAD_PROFILE_IMAGE:
        builder.append("_").append(request.g());
      }

      return builder.toString();
    }
  }

  private final class RequestTask<RO>
    implements Runnable
  {
    private final String key;
    private final jp.elvivan.android.sdk.a.a.c request;
    private final d<RO> future;

    RequestTask(String key, jp.elvivan.android.sdk.a.a.c request, d<RO> future)
    {
      this.key = key;
      this.request = request;
      this.future = future;
    }

    @Override
    public final void run() {
      try {
        try {
          e interceptor = a_2.this.a();
          f result = null;
          // An interceptor result with a non-null field a completes the future directly and skips
          // the request; the return still runs the outer finally, so the key is removed.
          if ((interceptor != null) && (interceptor.a()))
            result = interceptor.b();
          if ((result != null) && (result.a != null)) {
            this.future.a(result.a);
            return;
          }
        }
        catch (Throwable ignored)
        {
        }
        // Any Throwable from the interceptor is swallowed above and the request proceeds normally.
        // A Throwable from the request itself fails the future instead of escaping the pool
        // thread.
        try {
          a_2.this.a.a(this.request, this.future);
        }
        catch (Throwable t) {
          this.future.a(t);
        }
      }
      finally {
        // Removing the key in finally means the future stays shared only while its task runs, even
        // when the task fails.
        a_2.this.a(this.key);
      }
    }
  }

  private static final class InterceptorListener<RO>
    implements ApiRequestFutureListener<RO>
  {
    private final jp.elvivan.android.sdk.a.a.c request;
    private final e interceptor;

    InterceptorListener(jp.elvivan.android.sdk.a.a.c request, e interceptor)
    {
      this.request = request;
      this.interceptor = interceptor;
    }

    @Override
    public final void requestComplete(ApiRequestFuture<RO> future) {
      if ((future.getStatus() == FutureStatus.SUCCESS) && 
        (future.getResponseObject() != null)) {
        // A successful response is not handed on from here.
      }
    }
  }
}
