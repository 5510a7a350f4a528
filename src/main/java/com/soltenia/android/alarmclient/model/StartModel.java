/*
 * Runs a start-up countdown as a one-second interval observed on the main thread, emitting the
 * remaining seconds to the subscriber down to zero and then completing.
 */
package com.soltenia.android.alarmclient.model;

import com.soltenia.android.common.BaseModel;
import com.soltenia.android.common.retrofit.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class StartModel extends BaseModel {
    public StartModel(Class api) {
        super(api);
    }

    public void doTimerTask(final int time, BaseSubscriber<Integer>subscriber){
        // A negative time becomes 0; take(startCount+1) then lets a time of 2 emit 2, 1, 0 and
        // complete.
        final int startCount = time < 0 ? 0 : time;
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> startCount -aLong.intValue())
                .take(startCount+1).subscribe(subscriber);
    }
}
