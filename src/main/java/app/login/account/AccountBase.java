package app.login.account;

import java.util.concurrent.Callable;

import s.e_2;

public abstract class AccountBase {
    // 昵称
    public String nickname = "";
    //性别 1:男 0:女 3:未知
    public int gender = 3;
    public String avatarUrl = "";
    public int loginType;
    public String unionId = "";
    public String token = "";

    public abstract void fetchAccount();

    /**
     * onLoaded runs only after fetchAccount returns, so it sees what fetchAccount set
     * synchronously. Work that fetchAccount merely starts may still be pending.
     */
    public final void loadInBackground() {
        e_2.a(new Callable<Void>() {
            @Override
            public Void call() {
                fetchAccount();
                return null;
            }
        }).d(s.u.c_2.f())
                .a(s.m.e.a_2.b())
                .g(new s.p.b<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onLoaded();
                    }
                });
    }

    public void onLoaded() {
    }

    public void onFailure(int type) {
    }

}
