package com.dorvelor.mobileapp.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvelor.mobileapp.gson.NullStringToEmptyAdapterFactory;
import com.dorvelor.mobileapp.manager.UserManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The logged-in user's row keeps every column in place, and a profile reply with nulls can be stored. */
@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {
    private static final String[] FIELDS = {"UserId", "RealName", "NickName", "Sex", "Age", "TelPhone", "Im", "Company",
            "Post", "Note", "Province", "City", "Road", "Addr", "UserLevel", "HeadURL", "BindTextLiveRoomId",
            "BindVideoLiveRoomId", "Paw"};
    private DaoSession session;

    @Before
    public void open() {
        session = new DaoMaster(new DaoMaster.OpenHelper(RuntimeEnvironment.getApplication(), null, null)
                .getWritableDatabase()).newSession();
    }

    @Test
    public void userRowKeepsEveryColumn() throws Exception {
        User user = new User();
        for (String f : FIELDS) {
            User.class.getMethod("set" + f, String.class).invoke(user, "v-" + f);
        }
        user.setId(1L);
        session.getUserDao().insert(user);
        session.clear();
        User back = session.getUserDao().load(1L);
        for (String f : FIELDS) {
            assertEquals(f, "v-" + f, User.class.getMethod("get" + f).invoke(back));
        }
        session.getTypeDao().insert(new Type(1L, "id", "178000000000001"));
        session.clear();
        assertEquals("178000000000001", session.getTypeDao().load(1L).getLoginName());
    }

    @Test
    public void profileReplyWithNullsIsStored() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<User>()).create();
        StringBuilder json = new StringBuilder("{\"userId\":1024.0");
        for (int i = 1; i < FIELDS.length; i++) {
            String f = FIELDS[i];
            json.append(",\"").append(Character.toLowerCase(f.charAt(0))).append(f.substring(1)).append("\":null");
        }
        User user = gson.fromJson(json.append(",\"telPhone\":\"13800000000\"}").toString(), User.class);
        session.getUserDao().insert(user);
        session.clear();
        User back = session.getUserDao().loadAll().get(0);
        assertEquals("1024.0", back.getUserId());
        assertEquals("13800000000", back.getTelPhone());
        assertEquals("", back.getRealName());
    }

    @Test
    public void loginKeepsOneUserRowUntilLogout() throws Exception {
        UserManager users = UserManager.getInstance();
        assertFalse(users.isLogin());
        for (String id : new String[]{"10001", "10002"}) {
            User user = new User();
            for (String f : FIELDS) {
                User.class.getMethod("set" + f, String.class).invoke(user, "");
            }
            user.setUserId(id);
            users.saveLoginedUser(user);
        }
        assertTrue(users.isLogin());
        assertEquals("10002", users.getLoginUser().getUserId());
        users.logout();
        assertFalse(users.isLogin());
        assertNull(users.getLoginUser());
    }
}
