// Stand-in for the elvivan sign-in SDK's request: its type and the values a_2 sets on it.
package jp.elvivan.android.sdk.a.a;

import java.util.Map;

import jp.elvivan.android.sdk.api.ApiType;

public final class c {
    public final ApiType a;
    private String token, password, groupId, eventType, imagePath;
    private int start, count, channelId;
    private String[] ids;
    private Map<String, Object> content, extra;

    public c(ApiType type) {
        a = type;
    }

    void a(String token) { this.token = token; }

    void b(String password) { this.password = password; }

    void f(String token) { this.token = token; }

    void a(int start) { this.start = start; }

    void b(int count) { this.count = count; }

    void a(String[] ids) { this.ids = ids; }

    void c(String groupId) { this.groupId = groupId; }

    void c(int channelId) { this.channelId = channelId; }

    void e(String eventType) { this.eventType = eventType; }

    void a(Map<String, Object> content) { this.content = content; }

    void b(Map<String, Object> extra) { this.extra = extra; }

    void d(String imagePath) { this.imagePath = imagePath; }

    int c() { return start; }

    int d() { return count; }

    String g() { return imagePath; }
}
