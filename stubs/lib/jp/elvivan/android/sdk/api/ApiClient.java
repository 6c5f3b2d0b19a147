// Stand-in for the elvivan sign-in SDK's client interface (implemented by the first commit's a/a/a_2).
package jp.elvivan.android.sdk.api;

import java.util.Map;

import jp.elvivan.android.sdk.model.AccessToken;
import jp.elvivan.android.sdk.model.GroupMembers;
import jp.elvivan.android.sdk.model.Groups;
import jp.elvivan.android.sdk.model.Otp;
import jp.elvivan.android.sdk.model.PostEventResult;
import jp.elvivan.android.sdk.model.Profile;
import jp.elvivan.android.sdk.model.Users;

public interface ApiClient {
    ApiRequestFuture<AccessToken> getAccessToken(String token, String password, ApiRequestFutureListener<AccessToken> listener);

    ApiRequestFuture<Users> getFavoriteFriends(int start, int count, ApiRequestFutureListener<Users> listener);

    ApiRequestFuture<Users> getFriends(int start, int count, ApiRequestFutureListener<Users> listener);

    ApiRequestFuture<Users> getFriends(String[] userIds, ApiRequestFutureListener<Users> listener);

    ApiRequestFuture<GroupMembers> getGroupMembers(String groupId, int start, int count, ApiRequestFutureListener<GroupMembers> listener);

    ApiRequestFuture<Groups> getGroups(int start, int count, ApiRequestFutureListener<Groups> listener);

    ApiRequestFuture<Profile> getMyProfile(ApiRequestFutureListener<Profile> listener);

    ApiRequestFuture<Otp> getOtp(ApiRequestFutureListener<Otp> listener);

    ApiRequestFuture<Users> getSameChannelFriend(int start, int count, ApiRequestFutureListener<Users> listener);

    ApiRequestFuture<String> logout(String token, ApiRequestFutureListener<String> listener);

    ApiRequestFuture<PostEventResult> postEvent(String[] targets, int channelId, String eventType, Map<String, Object> content,
                                                Map<String, Object> extra, ApiRequestFutureListener<PostEventResult> listener);

    ApiRequestFuture<String> uploadProfileImage(String imagePath, ApiRequestFutureListener<String> listener);
}
