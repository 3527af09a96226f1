/* Stand-in for the network-discovery scan range (library not served here): the host addresses
   of the subnet given by a router IP and a subnet mask. */
package io.evercam.network.discovery;

import java.util.ArrayList;

public class ScanRange {

    private final long routerIp;
    private final long scanStart;
    private final long scanEnd;

    /**
     * @throws Exception if either argument is not an IPv4 dotted quad, or the mask is 0.0.0.0
     *                   or its bits are not contiguous ones followed by zeros
     */
    public ScanRange(String routerIp, String subnetMask) throws Exception {
        long router;
        long mask;
        try {
            router = IpTranslator.getUnsignedLongFromIp(routerIp);
            mask = IpTranslator.getUnsignedLongFromIp(subnetMask);
        } catch (IllegalArgumentException e) {
            throw new Exception(e.getMessage(), e);
        }
        long inverted = ~mask & 0xFFFFFFFFL;
        if (mask == 0 || (inverted & (inverted + 1)) != 0) {
            throw new Exception("Not a valid subnet mask: " + subnetMask);
        }
        long network = router & mask;
        long broadcast = network | inverted;
        this.routerIp = router;
        this.scanStart = network + 1;
        this.scanEnd = broadcast - 1;
    }

    /** The router address as an unsigned 32-bit value. */
    public long getRouterIp() {
        return routerIp;
    }

    /** Network address + 1. */
    public long getScanStart() {
        return scanStart;
    }

    /** Broadcast address - 1. */
    public long getScanEnd() {
        return scanEnd;
    }

    /** Number of addresses from start to end inclusive (0 for /31 and /32 masks). */
    public int size() {
        return (int) Math.max(0, scanEnd - scanStart + 1);
    }

    /** Every address from start to end inclusive, ascending, as dotted quads. */
    public ArrayList<String> getAllIpAddresses() {
        ArrayList<String> addresses = new ArrayList<>();
        for (long ip = scanStart; ip <= scanEnd; ip++) {
            addresses.add(IpTranslator.getIpFromLongUnsigned(ip));
        }
        return addresses;
    }
}
