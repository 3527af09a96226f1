/*
 * Forwards each result delivered to this ResultReceiver to whichever Receiver was set last.
 */
package vn.rallerel.batterydoctor.batterysaver.reboost;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Passes ScanService's progress and results on to the screen's Receiver, on the Handler's thread.
 */
public class ScanResultsReceiver extends ResultReceiver {
    /**
     * May be null; results that arrive before setReceiver, or after it is set back to null, are
     * dropped.
     */
    private Receiver mReceiver;

    public ScanResultsReceiver(Handler handler) {
        super(handler);
    }

    /**
     * Replacing the receiver sends all later results to the new one.
     */
    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
