/*
 * Keeps a clock value, currentTimeStamp, that advances with local elapsed time once updating is
 * allowed. UpdateTimeThread ticks every period ms. While canUpdate is false, it adds up ticks in
 * countTime and calls toGetTime every reGetServerTime ms, which sends a "getServerTime" SIP text
 * message to the registered account. Once canUpdate is true, each tick adds the local time elapsed
 * since the previous tick to currentTimeStamp. start() only sets isStarted.
 */
package org.quasatro.ngn.quartz;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Timer;

import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.sip.NgnMessagingSession;
import org.quasatro.ngn.utils.NgnUriUtils;

public class ServerTimeQuartz {
    String TAG = ServerTimeQuartz.class.getCanonicalName();
    private Timer timer = new Timer();
    int period = 1000 ;
    /**
     * One hour in milliseconds: 1 * 60 * 60 * 1000 = 3,600,000.
     */
    private int getServrTimePeroid = 1 * 60 * 60 * 1000 ;
    private int delay = 0 ;
    private int getServrTimePeroidLeft = getServrTimePeroid ;
    public static ServerTimeQuartz instance = new ServerTimeQuartz();
    /**
     * With period at 1000 ms, a request goes out every 20 ticks while canUpdate is false.
     */
    static int reGetServerTime = 20000;
    public static ServerTimeQuartz getInstance(){
        return instance ;
    }


    public static long currentTimeStamp ;
    long perTimeStamp ;

    /**
     * On the first tick with canUpdate set, only perTimeStamp is recorded, so no elapsed time is
     * added yet.
     */
    boolean firstIn = true;
    private boolean isStarted = false;
    public static boolean canUpdate = false;
    static int countTime;
    private SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    final void  toGetTime(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                INgnSipService connSipService = (INgnSipService)NgnEngine.getInstance().getSipService();
                // The message is addressed to the account this client itself is registered under.
                String recipientUri = NgnUriUtils.makeValidSipUri(connSipService.getRegisteredAccount());
                NgnMessagingSession session = NgnMessagingSession.createOutgoingSession(connSipService.getSipStack(), recipientUri);
                // The body is "getServerTime" followed by the local time in milliseconds.
                session.sendTextMessage("getServerTime" + System.currentTimeMillis());
                NgnMessagingSession.releaseSession(session);
            }
        }).start();
    }

    public void start() {
        if(!isStarted) {
            isStarted = true;
        }
    }
    class UpdateTimeThread implements Runnable{

        @Override
        public void run() {
            while (true) {
                try {
                    long current = System.currentTimeMillis();
                    if (canUpdate) {
                        if (!firstIn) {
                            // Example: if perTimeStamp was 1000 and current is 2005, then 1005 ms
                            // is added.
                            currentTimeStamp += (current - perTimeStamp);
                        }
                        perTimeStamp = current;
                        firstIn = false;
                    } else {
                        // countTime is static, so every instance shares the same counter.
                        countTime += period;
                        if (countTime >= reGetServerTime) {
                            countTime = 0;
                            toGetTime();
                        }
                    }
                    Thread.sleep(period);
                } catch (Exception e) {
                    Log.e(TAG,"server time->"+ e.toString());
                }catch (Error e){
                    Log.e(TAG, "server time->"+e.toString());
                }
            }
        }

    }
}
