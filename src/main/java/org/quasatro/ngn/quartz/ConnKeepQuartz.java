/*
 * Keeps the SIP registration alive from one background thread. start() spawns the thread once; it
 * then loops forever, sleeping period1 at the end of every pass. Each pass first checks for an
 * active network. It then compares optionSend with optionReceive to see whether the last OPTIONS
 * was answered, and after three unanswered passes it unregisters. If registered, it sends a new
 * OPTIONS and counts it. If not registered, it unregisters or starts the engine, then registers
 * with the phone number stored in shared preferences.
 */
package org.quasatro.ngn.quartz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.sip.NgnSipStack;
import org.quasatro.ngn.utils.NetWorkUtils;
import org.quasatro.tinyWRAP.OptionsSession;
import org.quasatro.utils.TerminalInfo;

public class ConnKeepQuartz {
    static final String TAG = ConnKeepQuartz.class.getCanonicalName();
    private boolean isStarted = false;
    private int count ;
    /**
     * period1 is the 30 s sleep that ends every pass; period2 is an extra 20 s wait on some
     * branches. A healthy registered pass therefore takes about 50 s.
     */
    int period1 = 30000 ;
    int period2 = 20000 ;
    private static ConnKeepQuartz instance = new ConnKeepQuartz();
    public static ConnKeepQuartz getInstance(){
        return instance ;
    }
    /**
     * Counts consecutive passes in which the two OPTIONS counters differed.
     */
    int notReceiveCount ;
    /**
     * optionSend goes up here after each OPTIONS is sent; equal counters mean every sent OPTIONS
     * has been matched by optionReceive.
     */
    public int optionSend ;
    public int optionReceive ;
    public void start(){
        if(!isStarted) {
            isStarted = true;
            Log.i(TAG,"加载ConnKeepQuartz...");
            // isStarted is never reset in the shown code, so only the first call gets here. count
            // then becomes 1, and the else branch below starts the thread.
            count++;
            if (count > 1)
                count = 1;
            else
            // Keep-alive loop: sends SIP OPTIONS while registered, unregisters after 3 missed responses and re-registers when needed
            new Thread(new Runnable(){
                @Override
                public void run() {
                    INgnSipService connSipService = NgnEngine.getInstance().getSipService();
                    while(true) {
                        try {
                            Context context = NgnApplication.getContext();
                            // Without a network the pass waits period2 and skips the rest; the
                            // finally sleep still runs, so it retries about 50 s later.
                            if(NetWorkUtils.getActiveNetwork(context) == null) {
                                Log.i(TAG, "getActiveNetwork is null ");
                                Thread.sleep(period2);
                                continue;
                            }
                            if(getInstance().optionReceive == getInstance().optionSend){
                                notReceiveCount = 0;
                                Log.i(TAG, "Connect->ConnKeepQuartz run 上次option成功收到响应 ");
                                Thread.sleep(period2);
                            }else{
                                notReceiveCount++;
                                Log.i(TAG, "Connect->ConnKeepQuartz run 上次option没收到响应 notReceiveCount=" + notReceiveCount);
                                // On the third mismatch in a row it unregisters and copies
                                // optionSend into optionReceive, so the next pass starts from
                                // equal counters.
                                if(notReceiveCount  >= 3){
                                    connSipService.unRegister();
                                    notReceiveCount = 0;
                                    getInstance().optionReceive = getInstance().optionSend;
                                    Thread.sleep(period2);
                                }

                            }
                            // This check runs in the same pass even right after the unregister
                            // above, so a dropped registration leads straight into the register
                            // branch.
                            boolean isRegistered = connSipService.isRegistered();
                            Log.i(TAG, "Connect->ConnKeepQuartz onReceive -> isRegistered =" + isRegistered);
                            if (isRegistered) {

                                NgnSipStack stack = NgnSipStack.getInstance();
                                if (stack != null) {
                                    // The access-network header is added to the stack before the
                                    // OptionsSession is built from it.
                                    stack.addHeader("P-Access-Network-Info", "Net:"+ TerminalInfo.getNetwork(context)+";");
                                    OptionsSession sipsession = new OptionsSession(stack);
                                    sipsession.send();
                                    // optionSend is incremented only when a stack existed and
                                    // send() was called; a null stack leaves the counters
                                    // unchanged.
                                    getInstance().optionSend++;
                                }
                            } else {
                                // This local isStarted shadows the field and reflects the engine,
                                // not this loop.
                                boolean isStarted = NgnEngine.getInstance().isStarted();
                                if (isStarted) {
                                    Log.i(TAG, "NgnEngine isStarted =" + isStarted);
                                    connSipService.unRegister();
                                    Thread.sleep(period2);
                                } else {

                                    NgnEngine.getInstance().start();
                                    // The SIP service is fetched again after the engine starts, so
                                    // the register call below uses the engine's current service.
                                    connSipService = (INgnSipService) NgnEngine.getInstance().getSipService();
                                }
                                SharedPreferences preferences = NgnApplication.getContext().getSharedPreferences("httpwmmp_preferences", Context.MODE_PRIVATE);
                                String padUserName = preferences.getString("sp_pad_phone", "");
                                String mobile = preferences.getString("sp_phone", "");
                                // A non-empty pad number overrides the phone number; if both are
                                // empty, the registration uses an empty string.
                                if(!TextUtils.isEmpty(padUserName))
                                    mobile = padUserName ;

                                Log.i(TAG, "mobile =" + mobile);
                                connSipService.register(null, mobile, "YOUR_SIP_PASSWORD", false);
                            }
                        } catch (Exception e) {
                            // Any exception ends the pass early, is logged, and the loop continues
                            // after the finally sleep.
                            e.printStackTrace() ;
                            Log.e(TAG, "Connect->ConnKeepQuartz run error:" + e.toString());
                        }finally {
                            try {
                                Thread.sleep(period1);
                            } catch (Exception e) {
                                e.printStackTrace() ;
                            }
                        }
                    }
                }
            }).start() ;
        }else{
            return ;
        }
    }
}
