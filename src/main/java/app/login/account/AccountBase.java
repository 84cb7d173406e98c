/*
 * Abstract account holder whose subclasses fill the public profile fields in fetchAccount.
 * loadInBackground runs fetchAccount on an RxJava io thread and then calls onLoaded on the Android
 * main thread. Subclasses can override onLoaded and onFailure to react to the result.
 */
package app.login.account;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class AccountBase {
    // 昵称
    public String nickname = "";
    //性别 1:男 0:女 3:未知
    public int gender = 3;
    public String avatarUrl = "";
    public int loginType;
    public String unionId = "";
    public String token = "";

    /**
     * Writes the profile fields. When reached through loadInBackground it runs off the main
     * thread.
     */
    public abstract void fetchAccount();

    public final void loadInBackground() {
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                fetchAccount();
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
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
