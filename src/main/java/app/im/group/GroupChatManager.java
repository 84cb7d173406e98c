/*
 * Sends group-chat requests (create, join, quit, remove a member, dismiss, list members) through
 * GroupChatNetHelper and turns each response stream into CommonListener callbacks. Every public
 * method builds the same RxJava chain. It moves to the Android main thread, lets a filter report
 * failed responses through onFailed and drop them, then moves to the main thread again. It then
 * calls onSuccess with the result entity, or onFailed with ErrorCodes.GENERAL_ERROR when the
 * stream errors. isResponseFailed is the one shared test of a failed response. The class keeps no
 * state, so calls are independent, and only createGroup changes its request before sending.
 */
package app.im.group;

import com.obronix.common.network.api.RspNvwaDefault;
import com.obronix.common.newimcomponent.api.listener.CommonListener;
import com.obronix.common.newimcomponent.api.model.request.NWCreateGroupRequest;
import com.obronix.common.newimcomponent.api.model.request.NWDismissGroupRequest;
import com.obronix.common.newimcomponent.api.model.request.NWGetGroupMemberListRequest;
import com.obronix.common.newimcomponent.api.model.request.NWJoinGroupRequest;
import com.obronix.common.newimcomponent.api.model.request.NWKickoutGroupRequest;
import com.obronix.common.newimcomponent.api.model.request.NWQuitGroupRequest;
import com.obronix.common.newimcomponent.api.model.response.NWGroupInfoEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspDismissGroupEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspGroupMemberListEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspKickoutGroupEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspQuitGroupEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspjoinGroupEntity;
import com.obronix.common.newimcomponent.net.GroupChatNetHelper;

import app.im.ImSdkManager;
import app.im.longconnection.ErrorCodes;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 群聊请求接口管理,构造请求参数为各自的接口定义
 **/
public class GroupChatManager {

    /**
     * 创建群聊
     * @param request 请求参数
     * @param entityClass 返回model的Class
     * @param callback 回调,结果在主线程返回
     */
    public <T extends NWGroupInfoEntity> void createGroup(NWCreateGroupRequest request,
                                                          Class<T> entityClass,
                                          final CommonListener<T> callback){
        // 增加自己在成员列表中
        List<Long> uids = request.memberIds;
        // The current user's id comes from the ImSdkManager singleton. memberIds must be non-null
        // and modifiable because contains and add are called on it directly, and the change lands
        // in the caller's own request object. Example: memberIds [7, 9] with user id 5 becomes [7,
        // 9, 5]; with user id 7 it stays [7, 9].
        long me = ImSdkManager.getInstance().getUserId();
        // The long is boxed and compared with Long.equals, so an id already in the list is not
        // added a second time.
        if (!uids.contains(me)){
            uids.add(me);
        }
        // entityClass is passed on so the helper can type the response entity as T; the chain
        // below subscribes to the observable it returns.
        Observable<RspNvwaDefault<T>> observable = GroupChatNetHelper.createGroup(request,entityClass);
        // The filter reports failed responses itself and drops them, so the subscriber only ever
        // sees successes with a non-null entity. This onFailed runs on the main thread, since
        // observeOn moves there before the filter.
        observable.observeOn(AndroidSchedulers.mainThread()).filter(new Func1<RspNvwaDefault<T>, Boolean>() {
            @Override
            public Boolean call(RspNvwaDefault<T> rspNvwaDefault) {
                // isResponseFailed counts a success flag with a null entity as a failure, so both
                // a server-side failure and an empty result take this branch.
                if (isResponseFailed( rspNvwaDefault)) {
                    if (callback != null) {
                        // If isSuccess is true, the failure can only be a missing entity, so the
                        // fixed text "数据异常" is sent with the response's error code. Otherwise the
                        // server's own error message is passed on.
                        callback.onFailed(rspNvwaDefault.getErrorCode(),
                                rspNvwaDefault.isSuccess ?"数据异常" : rspNvwaDefault.getErrorMessage());
                    }
                    // Returning false keeps this response away from the onSuccess action below, so
                    // a failed response gets onFailed here and never onSuccess as well.
                    return false;
                }
                return true;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RspNvwaDefault<T>>() {
                    // The Subscription returned by subscribe is not kept, so nothing in this class
                    // can cancel the request or stop the callbacks once the chain has started.
                    @Override
                    public void call(RspNvwaDefault<T> rspNvwaDefault) {
                        if (callback != null){
                            // The entity is non-null here, since the filter only passes responses
                            // whose result entity is present.
                            callback.onSuccess(rspNvwaDefault.getResultEntity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null){
                            // Stream errors, such as a failed network call, carry no server error
                            // code. They are reported as GENERAL_ERROR (-1000) with the
                            // Throwable's message, which may itself be null.
                            callback.onFailed(ErrorCodes.GENERAL_ERROR,throwable.getMessage());
                        }
                    }
        });
    }

    /**
     * 加群
     * @param request 请求参数
     * @param entityClass 返回model的Class
     * @param callback 回调,结果在主线程返回
     */
    public <T extends NWRspjoinGroupEntity<?>> void joinGroup(NWJoinGroupRequest request,
                                                           Class<T> entityClass,
                                                           final CommonListener<T> callback){
        // Same pipeline as createGroup, but the request is left untouched.
        Observable<RspNvwaDefault<T>> observable = GroupChatNetHelper.joinGroup(request,entityClass);
        // A join that the server flags as successful but that returns no entity still ends in
        // onFailed with "数据异常", not in onSuccess.
        observable.observeOn(AndroidSchedulers.mainThread()).filter(new Func1<RspNvwaDefault<T>, Boolean>() {
            @Override
            public Boolean call(RspNvwaDefault<T> rspNvwaDefault) {
                if (isResponseFailed( rspNvwaDefault)) {
                    if (callback != null) {
                        callback.onFailed(rspNvwaDefault.getErrorCode(),
                                rspNvwaDefault.isSuccess ?"数据异常" : rspNvwaDefault.getErrorMessage());
                    }
                    return false;
                }
                return true;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RspNvwaDefault<T>>() {
                    @Override
                    public void call(RspNvwaDefault<T> rspNvwaDefault) {
                        if (callback != null){
                            callback.onSuccess(rspNvwaDefault.getResultEntity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null){
                            callback.onFailed(ErrorCodes.GENERAL_ERROR,throwable.getMessage());
                        }
                    }
                });
    }
    /**
     * 退群
     * @param request 请求参数
     * @param entityClass 返回model的Class
     * @param callback 回调,结果在主线程返回
     */
    public <T extends NWRspQuitGroupEntity<?>> void quitGroup(NWQuitGroupRequest request,
                                                              Class<T> entityClass,
                                                              final CommonListener<T> callback){
        // The quit request is sent as given, unlike createGroup. Reporting matches the other
        // methods: the server code and message from the filter, GENERAL_ERROR for stream errors,
        // and the entity on success.
        Observable<RspNvwaDefault<T>> observable = GroupChatNetHelper.quitGroup(request,entityClass);
        observable.observeOn(AndroidSchedulers.mainThread()).filter(new Func1<RspNvwaDefault<T>, Boolean>() {
            @Override
            public Boolean call(RspNvwaDefault<T> rspNvwaDefault) {
                if (isResponseFailed( rspNvwaDefault)) {
                    if (callback != null) {
                        callback.onFailed(rspNvwaDefault.getErrorCode(),
                                rspNvwaDefault.isSuccess ?"数据异常" : rspNvwaDefault.getErrorMessage());
                    }
                    return false;
                }
                return true;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RspNvwaDefault<T>>() {
                    @Override
                    public void call(RspNvwaDefault<T> rspNvwaDefault) {
                        if (callback != null){
                            callback.onSuccess(rspNvwaDefault.getResultEntity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null){
                            callback.onFailed(ErrorCodes.GENERAL_ERROR,throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 踢人
     * @param request 请求参数
     * @param entityClass 返回model的Class
     * @param callback 回调,结果在主线程返回
     */
    public <T extends NWRspKickoutGroupEntity<?>> void kickoutGroup(NWKickoutGroupRequest request,
                                                                    Class<T> entityClass,
                                                                    final CommonListener<T> callback){
        // Removing a member goes through GroupChatNetHelper.kickOutGroupMember; onSuccess receives
        // the NWRspKickoutGroupEntity subtype named by entityClass.
        Observable<RspNvwaDefault<T>> observable = GroupChatNetHelper.kickOutGroupMember(request,entityClass);
        observable.observeOn(AndroidSchedulers.mainThread()).filter(new Func1<RspNvwaDefault<T>, Boolean>() {
            @Override
            public Boolean call(RspNvwaDefault<T> rspNvwaDefault) {
                if (isResponseFailed( rspNvwaDefault)) {
                    if (callback != null) {
                        callback.onFailed(rspNvwaDefault.getErrorCode(),
                                rspNvwaDefault.isSuccess ?"数据异常" : rspNvwaDefault.getErrorMessage());
                    }
                    return false;
                }
                return true;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RspNvwaDefault<T>>() {
                    @Override
                    public void call(RspNvwaDefault<T> rspNvwaDefault) {
                        if (callback != null){
                            callback.onSuccess(rspNvwaDefault.getResultEntity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null){
                            callback.onFailed(ErrorCodes.GENERAL_ERROR,throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 群解散
     * @param request 请求参数
     * @param entityClass 返回model的Class
     * @param callback 回调,结果在主线程返回
     */
    public <T extends NWRspDismissGroupEntity<?>> void dismissGroup(NWDismissGroupRequest request,
                                                                    Class<T> entityClass,
                                                                    final CommonListener<T> callback){
        // When callback is null, the chain is still subscribed and only the callbacks are skipped,
        // so a dismiss can go out with no one told of the result.
        Observable<RspNvwaDefault<T>> observable = GroupChatNetHelper.dismissGroup(request,entityClass);
        observable.observeOn(AndroidSchedulers.mainThread()).filter(new Func1<RspNvwaDefault<T>, Boolean>() {
            @Override
            public Boolean call(RspNvwaDefault<T> rspNvwaDefault) {
                if (isResponseFailed( rspNvwaDefault)) {
                    if (callback != null) {
                        callback.onFailed(rspNvwaDefault.getErrorCode(),
                                rspNvwaDefault.isSuccess ?"数据异常" : rspNvwaDefault.getErrorMessage());
                    }
                    return false;
                }
                return true;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RspNvwaDefault<T>>() {
                    @Override
                    public void call(RspNvwaDefault<T> rspNvwaDefault) {
                        if (callback != null) {
                            callback.onSuccess(rspNvwaDefault.getResultEntity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailed(ErrorCodes.GENERAL_ERROR, throwable.getMessage());
                        }
                    }
                });
    }



    /**
     * 获取群成员列表
     * @param request 参数
     * @param entityClass 结果model类型
     * @param callback 回调
     */
    public <T extends NWRspGroupMemberListEntity<?,?>> void getGroupMembers(NWGetGroupMemberListRequest request,
                                                                     Class<T> entityClass,
                                                                     final CommonListener<T> callback){
        // Same pipeline as joinGroup.
        Observable<RspNvwaDefault<T>> observable = GroupChatNetHelper.getGroupMemberList(request,entityClass);
        // This method's javadoc does not mention the main thread, but the observeOn calls deliver
        // onFailed and onSuccess there just as in the other methods.
        observable.observeOn(AndroidSchedulers.mainThread()).filter(new Func1<RspNvwaDefault<T>, Boolean>() {
            @Override
            public Boolean call(RspNvwaDefault<T> rspNvwaDefault) {
                if (isResponseFailed( rspNvwaDefault)) {
                    if (callback != null) {
                        callback.onFailed(rspNvwaDefault.getErrorCode(),
                                rspNvwaDefault.isSuccess ?"数据异常" : rspNvwaDefault.getErrorMessage());
                    }
                    return false;
                }
                return true;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RspNvwaDefault<T>>() {
                    @Override
                    public void call(RspNvwaDefault<T> rspNvwaDefault) {
                        if (callback != null){
                            callback.onSuccess(rspNvwaDefault.getResultEntity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null){
                            callback.onFailed(ErrorCodes.GENERAL_ERROR,throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 请求失败判断
     * @param rnd
     * @return 失败时为true
     */
    private boolean isResponseFailed( RspNvwaDefault<?> rnd){
        // Example: isSuccess true with an entity gives false, so the response passes; isSuccess
        // true with a null entity gives true; isSuccess false gives true whatever the entity. rnd
        // must be non-null or the field read throws NullPointerException.
        return !rnd.isSuccess || rnd.getResultEntity() == null;
    }
}
