/*
 * Orders the addresses of a ScanRange for scanning by overriding getAllIpAddresses from the
 * io.evercam discovery library. When the router address lies outside the scan start and end, every
 * address is listed in plain ascending order. Otherwise the start comes first, then the list walks
 * outward from the router, one step up and one step down in turn. The direction flag pt_move is
 * instance state and keeps its value between calls.
 */
package vn.rallerel.batterydoctor.batterysaver.helper;

import io.evercam.network.discovery.IpTranslator;
import io.evercam.network.discovery.ScanRange;

import java.util.ArrayList;

public class ScanRangeHelper extends ScanRange {

    //1: lui
    //2: tien
    private int pt_move = 2;

    public ScanRangeHelper(String startIp, String endIp) throws Exception {
        super(startIp, endIp);
    }

    @Override
    public ArrayList<String> getAllIpAddresses() {
        ArrayList<String> ipAddressList = new ArrayList<>();

        long router = getRouterIp();
        long scanStart = getScanStart();
        long scanEnd = getScanEnd();

        //kiểm tra xem ip của mạng có nằm trong dải ip được quét hay không?
        if(router > scanEnd || router < scanStart){
            while (scanStart <= scanEnd) {
                ipAddressList.add(IpTranslator.getIpFromLongUnsigned(scanStart));
                scanStart =scanStart +1;
            }
        } else {
            ipAddressList.add(IpTranslator.getIpFromLongUnsigned(scanStart));

            //số trường hợp cần lặp tổng cộng
            long sumCondition = size()-1;

            //ip cần lấy ban đầu
            long current = router;
            long currentDesc = current;
            long currentAsc = current +1;

            //điều kiện dịch chuyển
            long newCondition = scanStart;

            //tìm 1 ip để scan
            for (int i = 0; i < sumCondition; i++) {
                // Forces an upward step once the downward cursor reaches scanStart, which is
                // already listed first, and a downward step once the upward cursor passes scanEnd.
                // For a new instance with start 10, end 14, router 12 and size() of 5, the list is
                // 10, 13, 12, 14, 11.
                if(currentDesc <= newCondition){
                    pt_move=2;
                }else if(currentAsc> scanEnd){
                    pt_move=1;
                }
                if(pt_move ==1){
                    ipAddressList.add(IpTranslator.getIpFromLongUnsigned(currentDesc));
                    currentDesc--;
                    pt_move=2;
                }else if(pt_move == 2){
                    ipAddressList.add(IpTranslator.getIpFromLongUnsigned(currentAsc));
                    currentAsc++;
                    pt_move=1;
                }
            }
        }

        return ipAddressList;
    }
}
