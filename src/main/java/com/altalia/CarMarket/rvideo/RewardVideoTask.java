/*
 * Keeps reward-video slots in a stack and uses a background thread to step the current slot
 * through loading. The thread takes the top slot and starts its load. It drops the slot when the
 * load fails or runs longer than expiredCD, and clears the rest of the stack once a slot is
 * cached. Show plays the current slot and forgets it.
 */
package com.altalia.CarMarket.rvideo;

import android.util.Log;

import java.util.Stack;

public class RewardVideoTask {
    private static Stack<BaseRewardVideoSlot> slots = new Stack<BaseRewardVideoSlot>();
    private static BaseRewardVideoSlot curSlot = null;
    private static Thread thread;
    private static long expiredCD = 5000;
    public static void InitRVideoThread(){
        if(thread == null){
            thread = new Thread(){
                public void run(){
                    super.run();
                    try {

                        // Stack pop takes the most recently pushed slot first, the opposite of the
                        // list order in RewardVideoManager.
                        if(curSlot == null  && slots.size() > 0){
                            curSlot = slots.pop();
                        }

                        if(curSlot == null)
                            return;

                        switch (curSlot.LoadStatus()){
                            case -1:
                                curSlot.Load();
                                break;
                            case 0:{
                                if(curSlot.CheckLoadExpire(expiredCD)){
                                    curSlot = null;
                                }
                                break;
                            }
                            case 1:{
                                slots.clear();
                                break;
                            }
                            case 2:
                                curSlot = null;
                                break;
                        }

                    }catch (Exception e){
                        Log.e("ADHttpPost","post error: ",e);
                    }
                }
            };
            thread.start();
        }
        // This runs on every call, so the stack is emptied even when the thread already exists.
        slots.clear();
    }

    public static void Show(){
        if(curSlot != null)
            curSlot.Show();
        curSlot = null;
    }
}
