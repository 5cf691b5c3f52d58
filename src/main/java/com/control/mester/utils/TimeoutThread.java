/*
 * The limit defaults to 18 seconds or comes from the constructor. cancel interrupts the thread,
 * and in either outcome the listener, if set, runs on this thread.
 */
package com.control.mester.utils;

//按秒计时，结束或被中断后通知监听者是否超时
public class TimeoutThread extends Thread{
    private int TIMEOUT_SEC = 18;
    private int mTimeSec;
    private boolean isTimeout;

    public TimeoutThread(){}

    public TimeoutThread(int timeout){
        TIMEOUT_SEC = timeout;
    }

    public interface TimeOutListen{
        void onTimeOut(boolean isTimeOut);
    }

    private TimeOutListen mTimeOutListen;

    public void setTimeOutListen(TimeOutListen timeOutListen){
        mTimeOutListen = timeOutListen;
    }

    @Override
    public void run() {
        super.run();
        try {
            // An interrupt during sleep lands in the catch, so isTimeout stays false; with the
            // default limit, 18 completed one-second sleeps set it true.
            while (!interrupted()){
                Thread.sleep(1000);
                mTimeSec++;
                if(mTimeSec >= TIMEOUT_SEC){
                    isTimeout = true;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {

            if(mTimeOutListen != null)
                mTimeOutListen.onTimeOut(isTimeout);
        }
    }

    public void cancel(){
        interrupt();
    }
}
