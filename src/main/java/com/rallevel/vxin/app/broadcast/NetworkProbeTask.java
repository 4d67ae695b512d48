/*
 * Probes a fixed URL up to three times off the main thread. The first success posts message 0 to
 * the receiver's handler, and three failures send nothing.
 */
package com.rallevel.vxin.app.broadcast;

class NetworkProbeTask implements Runnable {
    final NetworkReciver receiver;

    NetworkProbeTask(NetworkReciver reciver) {
        this.receiver = reciver;
    }

    @Override
    public void run() {
        for (int i = 0; i < 3; i++) {
            if (receiver.probeUrl("http://www.baidu.com/", 20000)) {
                receiver.handler.sendEmptyMessage(0);
                break;
            }
        }

    }
}
