package com.torvarex.material;

import com.torvarex.material.common.model.User;
import com.torvarex.material.user.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * A job run from the program's start: the started application against the real services, called as the web
 * layer would, by user u1 of tenant t1 (the CMC stand-in's data).
 */
@RunWith(SpringRunner.class)
@SpringBootTest
public abstract class JobTest {

    @Before
    public void signIn() {
        UserSession.set("u1", "t1");
    }

    @After
    public void signOut() {
        UserSession.set((User) null);
    }
}
