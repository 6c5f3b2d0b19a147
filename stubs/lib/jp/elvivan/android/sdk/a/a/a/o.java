// Stand-in for the elvivan sign-in SDK's request runner: a reachable service answering each request with an empty result.
package jp.elvivan.android.sdk.a.a.a;

import jp.elvivan.android.sdk.a.a.b;
import jp.elvivan.android.sdk.a.a.c;
import jp.elvivan.android.sdk.a.a.d;
import jp.elvivan.android.sdk.model.AccessToken;
import jp.elvivan.android.sdk.model.GroupMembers;
import jp.elvivan.android.sdk.model.Groups;
import jp.elvivan.android.sdk.model.Otp;
import jp.elvivan.android.sdk.model.PostEventResult;
import jp.elvivan.android.sdk.model.Profile;
import jp.elvivan.android.sdk.model.Users;

public final class o implements b {
    @Override
    public void a(c request, d<?> future) {
        Object response;
        switch (request.a) {
            case GET_ACCESS_TOKEN: case REFRESH_ACCESS_TOKEN: response = new AccessToken(); break;
            case GET_MY_PROFILE: response = new Profile(); break;
            case GET_GROUPS: response = new Groups(); break;
            case GET_GROUP_MEMBERS: response = new GroupMembers(); break;
            case GET_OTP: response = new Otp(); break;
            case POST_EVENT: response = new PostEventResult(); break;
            case LOGOUT: case UPLOAD_PROFILE_IMAGE: response = ""; break;
            default: response = new Users();
        }
        future.a(response);
    }
}
